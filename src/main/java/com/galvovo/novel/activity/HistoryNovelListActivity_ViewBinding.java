/*
 * Fills the activity's two list views and two radio buttons by resource id, and clears them again
 * on unbind.
 */
package com.galvovo.novel.activity;

import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.R;

public class HistoryNovelListActivity_ViewBinding<T extends HistoryNovelListActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and typed, so a missing id or a view of another class fails here
   * instead of leaving a null field that onCreate would later use.
   */
  public HistoryNovelListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPullLoadMoreRecyclerView = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.mPullLoadMoreRecyclerView2 = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView2, "field 'mPullLoadMoreRecyclerView2'", PullLoadMoreRecyclerView.class);
    target.rb1 = finder.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = finder.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullLoadMoreRecyclerView = null;
    target.mPullLoadMoreRecyclerView2 = null;
    target.rb1 = null;
    target.rb2 = null;

    // Clearing target is what makes a later unbind call throw.
    this.target = null;
  }
}

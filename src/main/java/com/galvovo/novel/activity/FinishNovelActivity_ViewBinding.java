/*
 * Binds FinishNovelActivity's two lists and two radio buttons by id from the given source, and
 * clears them on unbind. Each lookup is required, and the quoted field name labels the error if a
 * view is missing or of another type.
 */
package com.galvovo.novel.activity;

import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.R;

public class FinishNovelActivity_ViewBinding<T extends FinishNovelActivity> implements Unbinder {
  protected T target;

  public FinishNovelActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mPullLoadMoreRecyclerView = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.mPullLoadMoreRecyclerView2 = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView2, "field 'mPullLoadMoreRecyclerView2'", PullLoadMoreRecyclerView.class);
    target.rb1 = finder.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = finder.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null after clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullLoadMoreRecyclerView = null;
    target.mPullLoadMoreRecyclerView2 = null;
    target.rb1 = null;
    target.rb2 = null;

    this.target = null;
  }
}

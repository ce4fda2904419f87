/*
 * Fills NewNovelActivity's two list views and two radio buttons from layout ids through the
 * Finder, and sets them back to null on unbind.
 */
package com.galvovo.novel.activity;

import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.R;

public class NewNovelActivity_ViewBinding<T extends NewNovelActivity> implements Unbinder {
  protected T target;

  public NewNovelActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of another class fails right here, and
    // the quoted field name shows which one.
    target.mPullLoadMoreRecyclerView = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView, "field 'mPullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.mPullLoadMoreRecyclerView2 = finder.findRequiredViewAsType(source, R.id.pullLoadMoreRecyclerView2, "field 'mPullLoadMoreRecyclerView2'", PullLoadMoreRecyclerView.class);
    target.rb1 = finder.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = finder.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullLoadMoreRecyclerView = null;
    target.mPullLoadMoreRecyclerView2 = null;
    target.rb1 = null;
    target.rb2 = null;

    this.target = null;
  }
}

package com.galvovo.novel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Gives the binding framework a way to bind this activity: bind creates a ViewBinding, which fills
 * the view fields when it is constructed.
 */
@SuppressWarnings("ALL")
public final class HistoryNovelListActivity_ViewBinder implements ViewBinder<HistoryNovelListActivity> {
  @Override
  public Unbinder bind(Finder finder, HistoryNovelListActivity target, Object source) {
    return new HistoryNovelListActivity_ViewBinding<>(target, finder, source);
  }
}

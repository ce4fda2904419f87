/*
 * Creates a ReadDetailActivity_ViewBinding for the target activity; the returned Unbinder later
 * clears the fields it assigned.
 */
package com.galvovo.novel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReadDetailActivity_ViewBinder implements ViewBinder<ReadDetailActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ReadDetailActivity target, Object source) {
    return new ReadDetailActivity_ViewBinding<>(target, finder, source);
  }
}

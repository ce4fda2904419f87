/*
 * Creates a NewNovelActivity_ViewBinding for the target activity; the returned Unbinder later
 * clears the fields it assigned.
 */
package com.galvovo.novel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewNovelActivity_ViewBinder implements ViewBinder<NewNovelActivity> {
  @Override
  public Unbinder bind(final Finder finder, final NewNovelActivity target, Object source) {
    return new NewNovelActivity_ViewBinding<>(target, finder, source);
  }
}

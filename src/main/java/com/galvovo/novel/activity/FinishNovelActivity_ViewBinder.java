/*
 * Gives ButterKnife a FinishNovelActivity_ViewBinding for the target, so binding the activity
 * fills its four annotated views.
 */
package com.galvovo.novel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FinishNovelActivity_ViewBinder implements ViewBinder<FinishNovelActivity> {
  @Override
  public Unbinder bind(Finder finder, FinishNovelActivity target, Object source) {
    return new FinishNovelActivity_ViewBinding<>(target, finder, source);
  }
}

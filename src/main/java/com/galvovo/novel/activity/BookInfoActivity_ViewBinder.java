/*
 * Builds a BookInfoActivity_ViewBinding, whose constructor fills the target's view fields from
 * source; the returned Unbinder clears them.
 */
package com.galvovo.novel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BookInfoActivity_ViewBinder implements ViewBinder<BookInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, BookInfoActivity target, Object source) {
    return new BookInfoActivity_ViewBinding<>(target, finder, source);
  }
}

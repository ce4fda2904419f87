/*
 * Builds a BookShelSefActivity_ViewBinding, whose constructor binds the two list views and two
 * radio buttons; the returned Unbinder clears them.
 */
package com.galvovo.novel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BookShelSefActivity_ViewBinder implements ViewBinder<BookShelSefActivity> {
  @Override
  public Unbinder bind(Finder finder, BookShelSefActivity target, Object source) {
    return new BookShelSefActivity_ViewBinding<>(target, finder, source);
  }
}

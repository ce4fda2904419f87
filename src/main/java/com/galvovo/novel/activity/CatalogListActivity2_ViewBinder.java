/*
 * Creates a CatalogListActivity2_ViewBinding for a target activity so the ButterKnife runtime can
 * bind its views through the given Finder and source.
 */
package com.galvovo.novel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CatalogListActivity2_ViewBinder implements ViewBinder<CatalogListActivity2>{

	@Override
	public Unbinder bind(Finder finder, CatalogListActivity2 target, Object source) {
		return new CatalogListActivity2_ViewBinding<>(target, finder, source);
	}
}

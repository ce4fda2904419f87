/*
 * Assigns CatalogListActivity2's three catalog views from the given source and clears them again
 * on unbind. The constructor looks each view up by id through the Finder, which requires it to
 * exist with the named type. unbind nulls the fields and the stored target, so a second call
 * throws IllegalStateException.
 */
package com.galvovo.novel.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galvovo.novel.R;
import com.galvovo.novel.novelpackage.widget.MyListView;

public class CatalogListActivity2_ViewBinding<T extends CatalogListActivity2> implements Unbinder {
	protected T target;

	public CatalogListActivity2_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;

		target.lvWgDpMenuList = finder.findRequiredViewAsType(source, R.id.lvWgDpMenuList, "field 'lvWgDpMenuList'", MyListView.class);
		target.rlWgDpMenuListOrder = finder.findRequiredViewAsType(source, R.id.rlWgDpMenuListOrder, "field 'rlWgDpMenuListOrder'", RelativeLayout.class);
		target.ivWgDpMenuListOrder = finder.findRequiredViewAsType(source, R.id.ivWgDpMenuListOrder, "field 'ivWgDpMenuListOrder'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.lvWgDpMenuList = null;
		target.rlWgDpMenuListOrder = null;
		target.ivWgDpMenuListOrder = null;

		this.target = null;
	}
}

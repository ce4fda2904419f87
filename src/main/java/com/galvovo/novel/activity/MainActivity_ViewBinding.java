/*
 * Binding for MainActivity that only keeps and clears its target, because no views are bound.
 */
package com.galvovo.novel.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
	protected T target;

	/**
	 * MainActivity binds no fields: it looks its views up itself.
	 */
	public MainActivity_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;
	}

	@Override
	public void unbind() {
		// A second unbind finds the target already cleared and throws.
		if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
	}
}

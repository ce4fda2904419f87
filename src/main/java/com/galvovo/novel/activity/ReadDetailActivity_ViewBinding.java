/*
 * Assigns eight views of ReadDetailActivity from the layout, including a PageView and a
 * DetailOperationView, and unbind sets each of them back to null.
 */
package com.galvovo.novel.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galvovo.novel.R;
import com.galvovo.novel.novelpackage.widget.DetailOperationView;
import com.galvovo.novel.novelpackage.widget.page.PageView;

public class ReadDetailActivity_ViewBinding<T extends ReadDetailActivity> implements Unbinder {
  protected T target;

  public ReadDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // viewCiTop is looked up as a plain View with no cast, while the other seven are cast to their
    // field's class; all lookups are required, so a missing id fails here.
    target.viewCiTop = finder.findRequiredView(source, R.id.viewCiTop, "field 'viewCiTop'");
    target.tvDiDownLoad = finder.findRequiredViewAsType(source, R.id.tvDiDownLoad, "field 'tvDiDownLoad'", ImageView.class);
    target.tvDiUpdateContent = finder.findRequiredViewAsType(source, R.id.tvDiUpdateContent, "field 'tvDiUpdateContent'", ImageView.class);
    target.tvDiAddShelf = finder.findRequiredViewAsType(source, R.id.tvDiAddShelf, "field 'tvDiAddShelf'", ImageView.class);
    target.pvDiContent = finder.findRequiredViewAsType(source, R.id.pvDiContent, "field 'pvDiContent'", PageView.class);
    target.rlDiTop = finder.findRequiredViewAsType(source, R.id.rlDiTop, "field 'rlDiTop'", RelativeLayout.class);
    target.tvDiLeft = finder.findRequiredViewAsType(source, R.id.tvDiLeft, "field 'tvDiLeft'", TextView.class);
    target.dovDiOperation = finder.findRequiredViewAsType(source, R.id.dovDiOperation, "field 'dovDiOperation'", DetailOperationView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null at the end of the first call; after
    // unbind the activity's view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewCiTop = null;
    target.tvDiDownLoad = null;
    target.tvDiUpdateContent = null;
    target.tvDiAddShelf = null;
    target.pvDiContent = null;
    target.rlDiTop = null;
    target.tvDiLeft = null;
    target.dovDiOperation = null;

    this.target = null;
  }
}

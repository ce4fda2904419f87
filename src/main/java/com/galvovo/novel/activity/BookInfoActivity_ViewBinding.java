/*
 * Wires BookInfoActivity's view fields to views in its layout through ButterKnife's Finder and
 * clears them again on unbind. Each lookup names its field, so a failure can say which one it was.
 * The binding keeps the target until unbind, after which a second unbind throws.
 */
package com.galvovo.novel.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galvovo.novel.R;

public class BookInfoActivity_ViewBinding<T extends BookInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each findRequiredViewAsType looks the id up in source and casts the view to the given class,
   * failing instead of leaving a field null when the view is absent.
   */
  public BookInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvDpRead = finder.findRequiredViewAsType(source, R.id.tvDpRead, "field 'tvDpRead'", TextView.class);
    target.tv_bookname = finder.findRequiredViewAsType(source, R.id.tv_bookname, "field 'tv_bookname'", TextView.class);
    target.tv_dqjb = finder.findRequiredViewAsType(source, R.id.tv_dqjb, "field 'tv_dqjb'", TextView.class);
    target.tv_jrjb = finder.findRequiredViewAsType(source, R.id.tv_jrjb, "field 'tv_jrjb'", TextView.class);
    target.tv_hy = finder.findRequiredViewAsType(source, R.id.tv_hy, "field 'tv_hy'", TextView.class);
    target.tv_ml = finder.findRequiredViewAsType(source, R.id.tv_ml, "field 'tv_ml'", TextView.class);
    target.tv_author = finder.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_words = finder.findRequiredViewAsType(source, R.id.tv_words, "field 'tv_words'", TextView.class);
    target.rl_right = finder.findRequiredViewAsType(source, R.id.rl_right, "field 'rl_right'", RelativeLayout.class);
    target.imageView = finder.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tv_addbookself = finder.findRequiredViewAsType(source, R.id.tv_addbookself, "field 'tv_addbookself'", TextView.class);
    target.tv_addbookselfed = finder.findRequiredViewAsType(source, R.id.tv_addbookselfed, "field 'tv_addbookselfed'", TextView.class);
    // The layout id recyclerView lands in the field mRecyclerView; this is the only binding where
    // field and id names differ.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_bq = finder.findRequiredViewAsType(source, R.id.tv_bq, "field 'tv_bq'", TextView.class);
    target.tv_download = finder.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
    target.tv_downloaded = finder.findRequiredViewAsType(source, R.id.tv_downloaded, "field 'tv_downloaded'", TextView.class);
    target.tv_score = finder.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so that the null check and the clearing act on one reference.
    T target = this.target;
    // target becomes null at the end of this method, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the activity drop its view references once unbound.
    target.tvDpRead = null;
    target.tv_bookname = null;
    target.tv_dqjb = null;
    target.tv_jrjb = null;
    target.tv_hy = null;
    target.tv_ml = null;
    target.tv_author = null;
    target.tv_words = null;
    target.rl_right = null;
    target.imageView = null;
    target.tv_addbookself = null;
    target.tv_addbookselfed = null;
    target.mRecyclerView = null;
    target.tv_content = null;
    target.tv_bq = null;
    target.tv_download = null;
    target.tv_downloaded = null;
    target.tv_score = null;

    // Releases the binding's own reference to the activity.
    this.target = null;
  }
}

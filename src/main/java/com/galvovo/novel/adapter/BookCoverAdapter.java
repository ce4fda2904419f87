/*
 * Base RecyclerView adapter for book cells. onCreateViewHolder inflates the subclass's layout and
 * passes it to createHolder. onBindViewHolder fills the cover views, sets the tap to onBookClick,
 * then calls bind for the subclass's extra views. T is bound to BookBean so that BookCoverViews
 * can show any of the book types.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.model.BookBean;

import java.util.List;

/**
 * A RecyclerView of books: each cell (the subclass's layout) shows the cover, title and author, and
 * a tap on it hands the book to onBookClick. Subclasses with more views in a row override
 * createHolder and bind.
 */
public abstract class BookCoverAdapter<T extends BookBean> extends RecyclerView.Adapter<BookCoverAdapter.ViewHolder> {
    protected Context mContext;
    /**
     * Read at every bind and count, so the host may change it in place and notify. A null list
     * shows nothing.
     */
    protected List<T> mList;
    private int mLayoutId;

    protected BookCoverAdapter(Context mContext, List<T> mList, int mLayoutId) {
        this.mContext = mContext;
        this.mList = mList;
        this.mLayoutId = mLayoutId;
    }

    /** The tap on a book's cell. */
    protected abstract void onBookClick(T bean);

    /** The holder of a new cell view; override to keep more of its views. */
    protected ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    /** Fills the views a subclass added to the cell; the cover, title and author are already set. */
    protected void bind(ViewHolder holder, T bean) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass decides the holder type, and its bind may cast to that type.
        return createHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final T bean = mList.get(position);
        holder.cover.show(mContext, bean);
        // A new listener at every bind ties the tap to the book now shown, not the one a recycled
        // view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBookClick(bean);
            }
        });
        // Runs after the base views are filled, so a subclass can still change them.
        bind(holder, bean);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        BookCoverViews cover;

        ViewHolder(View view) {
            super(view);
            // Holders of subclasses get these base views through super(view).
            cover = new BookCoverViews(view);
        }
    }
}

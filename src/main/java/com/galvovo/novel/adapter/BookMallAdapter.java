/*
 * Builds each mall section on top of HolderListAdapter: the holder keeps the name, 更多 and book-row
 * views, and bind refills all three from a LabelBean. The book cells are not a nested adapter but
 * views inflated and added by hand, one per ListBean, each filled through BookCoverViews.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.novel.IBookClick3;
import com.galvovo.novel.IMallPoiChecked;
import com.galvovo.novel.R;
import com.galvovo.novel.model.LabelBean;

import java.util.List;

/**
 * Book-mall sections, one per label: the label name, a 更多 link and a sideways row of the label's
 * books (cover, title, author). A tap on a book hands it to IBookClick3; a tap on 更多 hands the
 * label's id and name to IMallPoiChecked, which switches to that label's tab.
 * (BookChoiceFragment keeps a field of this type but builds none today.)
 */
public class BookMallAdapter extends HolderListAdapter<LabelBean, BookMallAdapter.ViewHolder> {
    private IBookClick3 mIBookClick3;
    private IMallPoiChecked mIMallPoiChecked;

    public BookMallAdapter(Context mContext, List<LabelBean> mList, IBookClick3 mIBookClick3, IMallPoiChecked mIMallPoiChecked) {
        super(mContext, mList, R.layout.item_mall_section);
        this.mIBookClick3 = mIBookClick3;
        this.mIMallPoiChecked = mIMallPoiChecked;
    }

    @Override
    protected ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.tv_section_name = (TextView) view.findViewById(R.id.tv_section_name);
        holder.tv_section_more = (TextView) view.findViewById(R.id.tv_section_more);
        holder.ll_section_books = (LinearLayout) view.findViewById(R.id.ll_section_books);
        return holder;
    }

    @Override
    protected void bind(View view, ViewHolder holder, int i, final LabelBean label) {
        holder.tv_section_name.setText(label.getName());
        // Replaced on every bind, so a recycled section's 更多 reports the label it now shows.
        holder.tv_section_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIMallPoiChecked.poiMallChecked(label.getId(), label.getName());
            }
        });
        // The book cells are rebuilt on every bind, so a recycled section never shows the
        // previous label's books.
        holder.ll_section_books.removeAllViews();
        // A null book list leaves the section with its name and 更多 but no cells.
        if (label.getList() != null) {
            for (final LabelBean.ListBean book : label.getList()) {
                // Inflating against the row with attachToRoot false gives the cell LinearLayout
                // params from its own root attributes; addView below then attaches it.
                View cell = LayoutInflater.from(mContext).inflate(R.layout.item_book_cover_h, holder.ll_section_books, false);
                // The BookCoverViews object is not kept, because the cell is discarded on the next
                // bind and never needs a second lookup. show takes a BookBean, so each ListBean is
                // one.
                new BookCoverViews(cell).show(mContext, book);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each loop pass has its own final book, so every cell reports its own
                        // book.
                        mIBookClick3.bookClick3(book);
                    }
                });
                holder.ll_section_books.addView(cell);
            }
        }
    }

    static class ViewHolder {
        TextView tv_section_name;
        TextView tv_section_more;
        LinearLayout ll_section_books;
    }
}

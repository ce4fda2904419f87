/*
 * Looks up a book cell's cover, title and author views once and fills them from any BookBean;
 * BookMallAdapter creates one for each cell it inflates and calls show straight away.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.galvovo.novel.R;
import com.galvovo.novel.model.BookBean;

/**
 * The cover, title and author views of a book cell or row (iv_cover, tv_title, tv_author), and how
 * a book fills them: its title, its author and its cover with rounded corners (adapter_cover while
 * loading or when it fails).
 */
class BookCoverViews {
    ImageView iv_cover;
    TextView tv_title;
    TextView tv_author;

    BookCoverViews(View view) {
        iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_author = (TextView) view.findViewById(R.id.tv_author);
    }

    void show(Context context, BookBean bean) {
        tv_title.setText(bean.getTitle());
        tv_author.setText(bean.getAuthor());
        // Glide ties the request to the ImageView, so a later show on the same views replaces the
        // earlier load. RoundedCorners takes its radius of 10 in pixels, not dp.
        Glide.with(context)
                .load(bean.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.adapter_cover).error(R.drawable.adapter_cover)
                        .transform(new RoundedCorners(10)))
                .into(iv_cover);
    }
}

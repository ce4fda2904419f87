/*
 * Pages through banners endlessly by mapping each pager position onto the list with a modulo.
 * Every position gets a freshly inflated image that is removed again in destroyItem. The image
 * loads through Glide with a fallback cover, and a tap opens the book's detail page.
 */
package com.galvovo.novel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvovo.novel.R;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.model.BannerBean;

import java.util.List;

/**
 * The 精选 page's banner carousel. The host's timer only ever moves to the next page and maps the
 * page onto a dot with "% size", so the pager is endless: page p shows banner p % size. A tap on a
 * banner with a book id opens that book's detail page.
 */
public class BannerAdapter extends PagerAdapter {
    private List<BannerBean> mList;
    private Activity mActivity;

    public BannerAdapter(List<BannerBean> mList, Activity mActivity) {
        this.mList = mList;
        this.mActivity = mActivity;
    }

    /**
     * Endless while there is a banner; no pages at all without one.
     */
    @Override
    public int getCount() {
        // MAX_VALUE positions stand in for an endless loop, and an empty list yields no pages, so
        // instantiateItem never divides by zero.
        return mList == null || mList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's view itself as its key, so a plain identity check
        // matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 banners, position 7 shows banner 7 % 3 = 1.
        final BannerBean bean = mList.get(position % mList.size());
        ImageView imageView = (ImageView) LayoutInflater.from(mActivity).inflate(R.layout.item_banner, container, false);
        Glide.with(mActivity)
                .load(bean.getImg())
                .apply(new RequestOptions().placeholder(R.drawable.adapter_cover).error(R.drawable.adapter_cover).centerCrop())
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Banners without a book id are shown but do nothing on tap.
                if (!TextUtils.isEmpty(bean.getId())) {
                    Intent intent = new Intent(mActivity, BookInfoActivity.class);
                    intent.putExtra("id", bean.getId());
                    mActivity.startActivity(intent);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view itself, so it is removed directly.
        container.removeView((View) object);
    }
}

/*
 * Extends BookActionRowAdapter with the item_book_isself layout and its shelf view id. bindAction
 * sets that view's state for each book, and a tap on 加入书架 runs addBookshelf, which builds a signed
 * request, posts it and, on success, hands control back to the host through IRef. The adapter
 * never edits the book itself, so the shelf state changes only when the host reloads the list.
 */
package com.galvovo.novel.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.galvovo.novel.IBookClick;
import com.galvovo.novel.R;
import com.galvovo.novel.inter.IRef;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.model.BookListEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;

import java.util.HashMap;
import java.util.List;

/**
 * Reading history and bookshelf books. Each row shows the cover, title, summary and author plus
 * the book's shelf state: 已在书架 for a book on the shelf (isBookshelf "1"), otherwise a 加入书架
 * button that adds it through api/addBookshelf and then asks the screen to reload (IRef). A tap on
 * the row hands its book to IBookClick.
 */
public class BookListIsSelfAdapter extends BookActionRowAdapter {
    private IRef mIRef;

    public BookListIsSelfAdapter(Context mContext, List<BookListEntity.DataBean> mList, IBookClick mIBookClick, IRef mIRef) {
        super(mContext, mList, mIBookClick, R.layout.item_book_isself, R.id.tv_shelf);
        this.mIRef = mIRef;
    }

    @Override
    protected void bindAction(TextView tv_shelf, final BookListEntity.DataBean bean) {
        // Comparing on the literal keeps a null isBookshelf on the add branch.
        if ("1".equals(bean.getIsBookshelf())) {
            tv_shelf.setText("已在书架");
            tv_shelf.setBackgroundResource(R.drawable.adapter_button_off);
            // setOnClickListener makes the view clickable again even for a null listener, so
            // setClickable(false) has to come after it. Both branches set text, background and
            // listener because the view is recycled.
            tv_shelf.setOnClickListener(null);
            tv_shelf.setClickable(false);
        } else {
            tv_shelf.setText("加入书架");
            tv_shelf.setBackgroundResource(R.drawable.adapter_button);
            // Setting a listener here also restores the clickability that an earlier 已在书架 bind
            // switched off.
            tv_shelf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addBookshelf(bean.getId());
                }
            });
        }
    }

    /**
     * Puts the book on the user's shelf with the same signed parameters the detail page sends.
     * On success the screen reloads through IRef, so the row comes back as 已在书架; a "10001"
     * answer shows the server's message.
     */
    private void addBookshelf(String id) {
        // The same userId is both signed and sent, so the two values always match.
        String userId = mContext.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mContext) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(mContext));
        map.put("userId", userId);
        map.put("id", id);
        // The map is built anew on each tap, and the answer arrives in onCompleted.
        ApiServiceUtil.addBookshelf(mContext, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel model) {
                if (model == null) {
                    return;
                }
                // Only 10000 and 10001 are acted on; a null model or any other code leaves the row
                // as it is.
                if ("10000".equals(model.getCode())) {
                    TToast.show(mContext, "已加入书架");
                    mIRef.ref();
                } else if ("10001".equals(model.getCode())) {
                    TToast.show(mContext, model.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }
}

/*
 * Shows a label-choice page made of two lists, one filled from the reply's labelMan data and one
 * from its labelWoman data. Each list gets its own BookLableListAdapter. One request, signed with
 * the same parameters as the mall page, is made each time the view is created, and its reply fills
 * both lists at once. If the request fails, both lists stay without adapters.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.analytics.MobclickAgent;
import com.galvovo.novel.R;
import com.galvovo.novel.adapter.BookLableListAdapter;
import com.galvovo.novel.model.LabelChoicEntity;
import com.galvovo.novel.model.LabelManBean;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.view.MyListView;

import java.util.HashMap;
import java.util.List;

public class BookChoiceLableragment extends BaseFragment {

    private View view;
    private Activity mActivity;
    MyListView mListView;
    MyListView mListView1;
    BookLableListAdapter mBookLableListAdapter;
    BookLableListAdapter mBookLableListAdapter1;
    List<LabelManBean> labelManBeans;
    List<LabelManBean> labelWomanBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lable, container, false);
        // mExpressContainerBanner comes from BaseFragment, as it is not declared in this class.
        mExpressContainerBanner = (FrameLayout) view.findViewById(R.id.express_container);
        mListView=(MyListView)view.findViewById(R.id.mListView);
        mListView1=(MyListView)view.findViewById(R.id.mListView1);
        // The request starts only after both list views are found, since the callback sets
        // adapters on them.
        getLabelChoic();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page reports the same "New" page name to analytics as the mall page, paired with
        // onPageEnd in onPause.
        MobclickAgent.onPageStart("New");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("New");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getLabelChoic() {

        // The userId falls back to "" when none is stored. It is signed with a fresh timestamp,
        // and the map keys match those of the mall request.
        SharedPreferences mShare = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = mShare.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        map.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT+"");
        ApiServiceUtil.getLabelChoic(mActivity, map)
                .subscribe(new Subscriber<LabelChoicEntity>() {
                    @Override
                    public void onCompleted(LabelChoicEntity entity) {
                        labelManBeans = entity.getData().getLabelMan();
                        labelWomanBean = entity.getData().getLabelWoman();
                        mBookLableListAdapter = new BookLableListAdapter(mActivity, labelManBeans);
                        mListView.setAdapter(mBookLableListAdapter);
                        mBookLableListAdapter1 = new BookLableListAdapter(mActivity, labelWomanBean);
                        mListView1.setAdapter(mBookLableListAdapter1);
                    }
                    @Override
                    public void onError(String code, String message) {

                    }
                });
    }
}

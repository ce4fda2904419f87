/*
 * Builds the book-city screen: a scrollable tab strip over a ViewPager with one page per label
 * fetched from the server. getLabel requests the labels, puts a local "精选" entry with id "0" in
 * front, and calls bindData. bindData turns each label into a page fragment and a tab, in the same
 * order. Entry "0" becomes a BookChoiceFragment and every other label a BookListFragment for its
 * id. allLists is the single ordered source for pages, tab texts and titles, and poiChecked uses
 * it to jump to a label by id.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.galvovo.novel.IPoiChecked;
import com.galvovo.novel.R;
import com.galvovo.novel.activity.SearchNovelActivity;
import com.galvovo.novel.model.LabelEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//书城
public class BookcityFragment extends BaseFragment implements IPoiChecked {
    private Activity mActivity;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private View view;
    private List<Fragment> mFragmentArrays;
    /**
     * Every tab's label in display order, starting with the local "精选" entry; index i matches
     * pager position i.
     */
    List<LabelEntity.DataBean> allLists;
    /**
     * Labels exactly as returned by the server, without the local entry.
     */
    List<LabelEntity.DataBean> lists;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_mall, container, false);
        allLists = new ArrayList<>();
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        view.findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SearchNovelActivity.class);
                startActivity(intent);
            }
        });
        // The tabs and pages exist only after this request succeeds; until then the pager has no
        // adapter.
        getLabel();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng measures the "New" page between resume and
        // pause.
        MobclickAgent.onPageStart("New");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("New");
    }


    /**
     * 类名：MyViewPagerAdapter
     * 功能：FragmentPagerAdapter适配器
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Serves the fragments built in bindData and the names in allLists. Both lists are filled
         * in one loop in the same order, so position i gives the page and title of the same label.
         */
        public MyViewPagerAdapter(FragmentManager fm) {
            // The single-argument constructor resumes off-screen pages along with the visible one.
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentArrays.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return allLists.get(position).getName();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //获取标签
    private void getLabel() {
        // The request sends only call time, signature, version code and SDK level, and the
        // signature is computed from the fixed string "0".
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature("0"));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");

        ApiServiceUtil.getLabel(mActivity, params).subscribe(new Subscriber<LabelEntity>() {
            @Override
            public void onCompleted(LabelEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    lists = entity.getData();
                    // The local entry is added before the server labels so that it becomes tab 0.
                    LabelEntity.DataBean item = new LabelEntity.DataBean();
                    item.setId("0");
                    item.setName("精选");
                    allLists.add(item);
                    allLists.addAll(lists);
                    bindData();
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String code, String message) {
            }
        });
    }

    /**
     * Must run after allLists is filled, because the number of pages and tabs comes from its size.
     */
    private void bindData() {
        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        mFragmentArrays = new ArrayList<>();
        for (int i = 0; i < allLists.size(); i++) {
            // A server label that also had id "0" would get a BookChoiceFragment instead of a
            // BookListFragment.
            if (allLists.get(i).getId().equals("0")) {
                mFragmentArrays.add(new BookChoiceFragment());
            } else {
                mFragmentArrays.add(BookListFragment.newInstance(allLists.get(i).getId()));
            }

        }
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);

        // 将TabLayout和ViewPager进行关联, 让两者连动
        tabLayout.setupWithViewPager(viewPager);
        // 给TabLayout设置选中监听, 选中tab时ViewPager跟着切换
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }
        });
        // 根据tab的title给TabLayout添加所有的tab
        tabLayout.removeAllTabs();
        // The tabs are rebuilt by hand from allLists after setupWithViewPager, so each tab text is
        // a label name in page order.
        for (int i = 0; i < allLists.size(); i++) {
            XTabLayout.Tab tab = tabLayout.newTab();
            tab.setText(allLists.get(i).getName());
            tabLayout.addTab(tab);
        }
    }

    @Override
    public void poiChecked(String id) {
        for (int i = 0; i < allLists.size(); i++) {
            if (allLists.get(i).getId().equals(id)) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}

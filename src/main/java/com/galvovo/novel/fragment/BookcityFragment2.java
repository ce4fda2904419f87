/*
 * Builds the book-city screen from four fixed tabs instead of a server request: "精选", "男生", "女生"
 * and "分类", with ids "0" to "3". getLabel fills allLists locally and calls bindData at once.
 * bindData maps each id to its own page fragment class and adds one tab per entry in the same
 * order. The pager adapter resumes only the page on screen. poiChecked jumps to a tab by id, and
 * page visits are reported to Umeng between resume and pause.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

//书城
public class BookcityFragment2 extends BaseFragment implements IPoiChecked {
    private Activity mActivity;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private View view;
    private List<Fragment> mFragmentArrays;
    /**
     * Tab labels in display order; position i is both the tab and the pager page for that label.
     */
    List<LabelEntity.DataBean> allLists;
    /**
     * The four fixed labels, built in getLabel and then copied into allLists.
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
        // No network call is made, so the tabs exist as soon as the view is created.
        getLabel();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause to time the "New" page for analytics.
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
         * Serves the fragments from bindData with titles from allLists at the same position.
         */
        public MyViewPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page reaches onResume; when the user swipes, the
            // old page is paused and the new one resumed.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
        // The ids set here must be ones bindData recognizes. An id outside "0" to "3" would get a
        // tab but no page, which would shift every later page away from its tab.
        lists = new ArrayList<>();
        LabelEntity.DataBean item = new LabelEntity.DataBean();
        item.setId("0");
        item.setName("精选");
        LabelEntity.DataBean item1 = new LabelEntity.DataBean();
        item1.setId("1");
        item1.setName("男生");
        LabelEntity.DataBean item2 = new LabelEntity.DataBean();
        item2.setId("2");
        item2.setName("女生");
        LabelEntity.DataBean item3 = new LabelEntity.DataBean();
        item3.setId("3");
        item3.setName("分类");
        lists.add(item);
        lists.add(item1);
        lists.add(item2);
        lists.add(item3);
        // Order here decides tab and page order, so "精选" is always the first tab.
        allLists.addAll(lists);
        bindData();
    }

    private void bindData() {
        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        mFragmentArrays = new ArrayList<>();
        // Each of the four ids maps to exactly one fragment, so mFragmentArrays holds four pages
        // aligned with allLists.
        for (int i = 0; i < allLists.size(); i++) {
            if (allLists.get(i).getId().equals("0")) {
                mFragmentArrays.add(new BookChoiceFragment());
            } else if (allLists.get(i).getId().equals("1")) {
                mFragmentArrays.add(new BookChoiceMFragment());
            } else if (allLists.get(i).getId().equals("2")) {
                mFragmentArrays.add(new BookChoiceWFragment());
            } else if (allLists.get(i).getId().equals("3")) {
                mFragmentArrays.add(new BookChoiceLableragment());
            }
        }
        // The child fragment manager keeps the page fragments bound to this fragment's lifecycle.
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);

        // 将TabLayout和ViewPager进行关联, 让两者连动
        tabLayout.setupWithViewPager(viewPager);
        // 给TabLayout设置选中监听, 选中tab时ViewPager跟着切换
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Keeps the pager on the tab that was tapped, since the tabs are replaced by hand
                // below.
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
        // The tabs are rebuilt from allLists, so tab i shows the name of page i.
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

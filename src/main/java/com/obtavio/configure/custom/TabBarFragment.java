/*
 * Builds a bottom tab bar of AlphaTabView items, one per DTab, over a NoSlideViewPager. initView
 * creates and styles the tab views with icons loaded from files under BaseConfig.DIR_PATH.
 * initData then attaches the adapter and connects the indicator to the pager. dataRefresh moves to
 * the page whose index arrives with a "changeTab" event.
 */
package com.obtavio.configure.custom;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.tools.bottomtabs.AlphaTabView;
import com.obtavio.basic.tools.bottomtabs.AlphaTabsIndicator;
import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.basic.widget.NoSlideViewPager;
import com.obtavio.configure.PageManager;
import com.obtavio.configure.R;
import com.obtavio.configure.model.DTab;
import com.obtavio.configure.view.PaperConFigureFragment;

import java.util.ArrayList;
import java.util.List;

public class TabBarFragment extends BaseFragment {

    private NoSlideViewPager mViewPager;
    private AlphaTabsIndicator mAlphaIndicator;
    private ArrayList<DTab> tabs;

    public static TabBarFragment getInstance(Bundle bundle) {
        TabBarFragment fragment = new TabBarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.configure_fragment_tabbar;
    }

    @Override
    public void initView(View view) {
        mViewPager = view.findViewById(R.id.viewPager);
        mAlphaIndicator = (AlphaTabsIndicator) view.findViewById(R.id.alphaIndicator);
        // Literal key with the same text as ScrollTabFragment.TABS; the arguments must hold an
        // ArrayList of DTab under it, or the loop below throws.
        tabs = (ArrayList<DTab>) getArguments().getSerializable("TABS");
        for (DTab tab : tabs) {
            AlphaTabView alphaTabView = new AlphaTabView(getActivity());
            // A width of 0 with weight 1 splits the row equally, so four tabs each take a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            alphaTabView.setLayoutParams(params);
            alphaTabView.setTabText(tab.getTitle());
            // Color.parseColor throws on a malformed color string, so each DTab must carry valid
            // normal and selected colors.
            alphaTabView.setTextColorNormal(Color.parseColor(tab.getNormalTextColor()));
            alphaTabView.setTextColorSelected(Color.parseColor(tab.getSelectedTextColor()));
            // The image name is joined directly onto DIR_PATH, with no separator added between
            // them.
            alphaTabView.setIconNormal(BitmapUtils.getBitmap(BaseConfig.DIR_PATH + tab.getNormalImage()));
            alphaTabView.setIconSelected(BitmapUtils.getBitmap(BaseConfig.DIR_PATH + tab.getSelectedImage()));
            alphaTabView.setTabTextSize(tab.getTitleSize());
            // The same padding is used above and below, 15 units converted by
            // PxTransUtils.auto2px.
            int per = (int) PxTransUtils.auto2px(15);
            alphaTabView.setPadding(0, per, 0, per);
            alphaTabView.initText();
            mAlphaIndicator.addView(alphaTabView);
        }
    }

    @Override
    public void initData() {
        MainAdapter mainAdapter = new MainAdapter(getChildFragmentManager(), tabs);
        mViewPager.setAdapter(mainAdapter);
        mViewPager.addOnPageChangeListener(mainAdapter);
        mAlphaIndicator.setViewPager(mViewPager);
        // The limit equals the tab count, so every page stays attached once it is created.
        mViewPager.setOffscreenPageLimit(tabs.size());
    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {
        // Comparing on the literal means a null status is simply ignored.
        if ("changeTab".equals(event.getStatus())) {
            // The event object must be an Integer index, and a null object throws on unboxing;
            // ViewPager clamps an out-of-range index to the first or last page.
            mViewPager.setCurrentItem((int) event.getObject());
        }
    }

    /**
     * Creates all page fragments in the constructor, using the same rule as ScrollTabFragment: a
     * path starting with "/" opens PaperConFigureFragment, and any other path goes to PageManager.
     */
    private class MainAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private List<Fragment> fragments = new ArrayList<>();
        private ArrayList<DTab> mTabs;

        public MainAdapter(FragmentManager fm, ArrayList<DTab> mTabs) {
            super(fm);
            this.mTabs = mTabs;
            for (final DTab title : mTabs) {
                if (title.getXmlPath().trim().startsWith("/")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("xmlpath", title.getXmlPath());
                    // Every ".xml" in the path becomes ".js" to form the script path.
                    bundle.putString("jspath", title.getXmlPath().replace(".xml", ".js"));
                    fragments.add(PaperConFigureFragment.getInstance(bundle));
                } else {
                    fragments.add(PageManager.getInstance(getActivity()).getFragmentMenu(title.getXmlPath(), ""));
                }
            }
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        // 不销毁页面
        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}

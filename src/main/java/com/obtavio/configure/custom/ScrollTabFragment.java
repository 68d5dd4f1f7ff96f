/*
 * Builds a tab strip over a ViewPager from a list of DTab entries and a DScrollTabLayout style
 * object, both read from the fragment arguments. initView reads the arguments, and initData needs
 * it to have run first because it uses those fields to create the adapter, style the
 * DachshundTabLayout and give each tab a custom view from getTabView. A tab listener then swaps
 * text color, text size and image as the selection moves. Each tab view carries its index as a tag
 * so the listener can find the matching DTab. Each page is a fragment chosen by whether the tab's
 * XML path starts with "/".
 */
package com.obtavio.configure.custom;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.tools.tablayout.DachshundTabLayout;
import com.obtavio.basic.tools.tablayout.HelperUtils;
import com.obtavio.basic.tools.tablayout.indicators.DachshundIndicator;
import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.configure.PageManager;
import com.obtavio.configure.R;
import com.obtavio.configure.model.DScrollTabLayout;
import com.obtavio.configure.model.DTab;
import com.obtavio.configure.view.PaperConFigureFragment;

import java.util.ArrayList;
import java.util.List;

public class ScrollTabFragment extends BaseFragment {

    /**
     * Argument key for the serialized DScrollTabLayout style object.
     */
    public static String DSCROLLTABLAYOUT = "DScrollTabLayout";
    /**
     * Argument key for the serialized ArrayList of DTab, in tab order.
     */
    public static String TABS = "TABS";
    private DScrollTabLayout mDScrollTabLayout;
    ViewPager mViewPager;
    DachshundTabLayout mTabLayout;
    private ArrayList<String> mTitles;
    /**
     * Bar height in pixels; it also sets the icon size in getTabView, so it must be read before
     * any tab view is built.
     */
    private int mScrollBarheight;
    private ArrayList<DTab> tabs;

    public static ScrollTabFragment getInstance(Bundle bundle) {
        ScrollTabFragment fragment = new ScrollTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.configure_fragment_scrolltab;
    }

    @Override
    public void initView(View view) {
        mViewPager = view.findViewById(R.id.viewPager);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mTitles = new ArrayList<>();
        // Unchecked cast: the arguments must hold an ArrayList of DTab under TABS, and if nothing
        // is stored the loop below throws NullPointerException.
        tabs = (ArrayList<DTab>) getArguments().getSerializable(TABS);
        mDScrollTabLayout = (DScrollTabLayout) getArguments().getSerializable(DSCROLLTABLAYOUT);
        for (DTab tabName : tabs) {
            mTitles.add(tabName.getTitle());
        }

    }

    @Override
    public void initData() {
        // Read before the getTabView loop below, because the icons are sized from it.
        mScrollBarheight = mDScrollTabLayout.getScrollBarheight();
        MainAdapter mainAdapter = new MainAdapter(getChildFragmentManager(), tabs);
        mViewPager.setAdapter(mainAdapter);
        // The adapter is registered as a page listener, but its callbacks do nothing.
        mViewPager.addOnPageChangeListener(mainAdapter);
        // Creates one tab per adapter page; because getPageTitle returns null, tabs have no text
        // until the custom views are attached below.
        mTabLayout.setupWithViewPager(mViewPager);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so every color
        // in the style object must be a valid color string such as "#FF0000".
        mTabLayout.setTabTextColors(Color.parseColor(mDScrollTabLayout.getNormalTextColor()), Color.parseColor(mDScrollTabLayout.getSelectedTextColor()));//设置tab文字颜色，参数1未选中时文字颜色，参数2选中时文字颜色
        mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(mDScrollTabLayout.getIndicatorColor()));//设置滑块颜色
        // Any scroll type other than exactly "scroll", including null, gives fixed tabs.
        mTabLayout.setTabMode("scroll".equals(mDScrollTabLayout.getScrollType()) ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        mTabLayout.setBackgroundColor(Color.parseColor(mDScrollTabLayout.getBackgroundColor()));
        final DachshundIndicator indicator = new DachshundIndicator(mTabLayout);//滑块样式
        mTabLayout.setAnimatedIndicator(indicator);
        indicator.setSelectedTabIndicatorHeight(HelperUtils.dpToPx(3));//设置滑块高度
        // The limit equals the tab count, so every page stays attached once it is created; with 4
        // tabs, all 4 pages are kept.
        mViewPager.setOffscreenPageLimit(tabs.size());
        // The tab count equals the adapter count, which is built from the same tabs list, so index
        // i in getTabView points at the matching DTab.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            View tabCustomView = getTabView(i);
            mTabLayout.getTabAt(i).setCustomView(tabCustomView);
        }
        // The cast needs the tab layout's parent in the layout resource to be a LinearLayout,
        // otherwise ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
        // Height and width are taken as raw pixels from the style object.
        params.height = mScrollBarheight;
        params.width = mDScrollTabLayout.getScrollBarWidth();
        mTabLayout.setLayoutParams(params);
        // Selected and reselected tabs get the selected color, size and image; an unselected tab
        // goes back to the normal values.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View pane = tab.getCustomView();
                // Index stored as a tag by getTabView.
                int position = (int) pane.getTag();
                TextView textView = pane.findViewById(R.id.textView);
                textView.setTextColor(Color.parseColor(mDScrollTabLayout.getSelectedTextColor()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDScrollTabLayout.getSelectedtextSize());
                ImageView imageView = pane.findViewById(R.id.imageView);
                String url = tabs.get(position).getSelectedImage();
                // An empty URL leaves the previous image in the view.
                if (!TextUtils.isEmpty(url))
                    BitmapUtils.setImageResource(getActivity(), imageView, url);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View pane = tab.getCustomView();
                int position = (int) pane.getTag();
                TextView textView = pane.findViewById(R.id.textView);
                textView.setTextColor(Color.parseColor(mDScrollTabLayout.getNormalTextColor()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDScrollTabLayout.getNormaltextSize());
                ImageView imageView = pane.findViewById(R.id.imageView);
                String url = tabs.get(position).getNormalImage();
                if (!TextUtils.isEmpty(url))
                    BitmapUtils.setImageResource(getActivity(), imageView, url);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                View pane = tab.getCustomView();
                int position = (int) pane.getTag();
                TextView textView = pane.findViewById(R.id.textView);
                textView.setTextColor(Color.parseColor(mDScrollTabLayout.getSelectedTextColor()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDScrollTabLayout.getSelectedtextSize());
                ImageView imageView = pane.findViewById(R.id.imageView);
                String url = tabs.get(position).getSelectedImage();
                if (!TextUtils.isEmpty(url))
                    BitmapUtils.setImageResource(getActivity(), imageView, url);
            }
        });
        // The listener was attached after the tabs were built, so this call is what applies
        // selected styling to the first tab; if tab 0 is already current, TabLayout reports it
        // through onTabReselected, which styles it the same way. With no tabs, getTabAt(0) returns
        // null and this throws.
        mTabLayout.getTabAt(0).select();
    }

    /**
     * Inflates one tab item view, tags it with its index, sizes the text and icon, and shows the
     * normal image or hides the icon.
     */
    public View getTabView(int position) {
        View pane = LayoutInflater.from(getActivity()).inflate(R.layout.configure_view_tab_item, null);
        pane.setTag(position);
        TextView textView = pane.findViewById(R.id.textView);
        if (!TextUtils.isEmpty(tabs.get(position).getTitle())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Width is the selected text size times the character count plus 30 px; size 40 and
            // the title "Home" give 40 * 4 + 30 = 190.
            params.width = mDScrollTabLayout.getSelectedtextSize() * tabs.get(position).getTitle().length() + 30;
            textView.setLayoutParams(params);
        }
        // Every tab starts at the selected size; the listener changes the size as tabs are
        // selected and unselected.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDScrollTabLayout.getSelectedtextSize());
        textView.setText(tabs.get(position).getTitle());
        ImageView imageView = pane.findViewById(R.id.imageView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The icon is a square whose side equals the bar height; a height of 120 gives 120 x 120.
        params.height = mScrollBarheight;
        params.width = mScrollBarheight;
        imageView.setLayoutParams(params);
        // Without a normal image the icon view is set to GONE, so the title alone fills the tab.
        String url = tabs.get(position).getNormalImage();
        if (!TextUtils.isEmpty(url))
            BitmapUtils.setImageResource(getActivity(), imageView, url);
        else
            imageView.setVisibility(View.GONE);
        return pane;
    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {

    }

    /**
     * Builds every page fragment up front in the constructor, so getItem returns those same
     * instances each time.
     */
    private class MainAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        private List<Fragment> fragments = new ArrayList<>();

        public MainAdapter(FragmentManager fm, ArrayList<DTab> mTitles) {
            super(fm);
            for (final DTab title : mTitles) {
                // A null XML path throws here. The trim is used only for this check; the untrimmed
                // path is what gets passed on.
                if (title.getXmlPath().trim().startsWith("/")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("xmlpath", title.getXmlPath());
                    // Every ".xml" in the path becomes ".js"; "/pages/home.xml" gives
                    // "/pages/home.js".
                    bundle.putString("jspath", title.getXmlPath().replace(".xml", ".js"));
                    fragments.add(PaperConFigureFragment.getInstance(bundle));
                } else {
                    // Any other path is resolved by PageManager, with an empty string as the
                    // second argument.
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
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // 不销毁页面
        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        }

        /**
         * Null titles are fine here because the tab text comes from the custom views built in
         * getTabView.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}

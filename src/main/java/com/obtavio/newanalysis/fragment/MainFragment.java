/*
 * Shows a bottom-tab screen: a fixed JSON list of four tabs is turned into indicator views in
 * initView and into pager pages in initData, so initView has to run first. A video area is shown
 * only while the third page is selected. The video URL and description come from an asynchronous
 * course-detail request, and the description is broadcast over EventBus to "CourseFragment". A
 * click on the play button starts the video, and the player follows the fragment's resume, pause
 * and destroy calls. Events from outside can switch the tab or force a logout.
 */
package com.obtavio.newanalysis.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.tools.bottomtabs.AlphaTabView;
import com.obtavio.basic.tools.bottomtabs.AlphaTabsIndicator;
import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.basic.utils.statusbar.StatusView;
import com.obtavio.basic.widget.NoSlideViewPager;
import com.obtavio.configure.PageManager;
import com.obtavio.configure.model.DTab;
import com.obtavio.configure.view.ConfigureContainer;
import com.obtavio.configure.view.PaperConFigureFragment;
import com.obtavio.newanalysis.R;
import com.obtavio.newanalysis.api.MineApiClient;
import com.obtavio.newanalysis.dto.CourseDetailDto;
import com.obtavio.newanalysis.entity.CourseDetailResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.liteav.play.SuperPlayerModel;
import com.tencent.liteav.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainFragment extends BaseFragment implements SuperPlayerView.PlayerViewCallback {
    @BindView(R.id.statusView)
    StatusView mStatusView;
    @BindView(R.id.courses_detail_title_back)
    ImageView mCoursesDetailBack;
    @BindView(R.id.superVodPlayerView)
    SuperPlayerView mSuperPlayerView;
    @BindView(R.id.courses_detail_play_iv)
    ImageView mCoursesDetailPlay;
    @BindView(R.id.courses_detail_face_ic)
    ImageView mCoursesDetailFace;
    /**
     * Stays empty until the course-detail request succeeds, and while empty it stops a click on
     * the play button from doing anything and lets getCourseDetail send its request.
     */
    private String mUrl = "";
    /**
     * Kept so that selecting the third page can post the description again after the first
     * broadcast.
     */
    private String mDesc = "";

    private NoSlideViewPager mViewPager;

    private AlphaTabsIndicator mAlphaIndicator;
    private ArrayList<DTab> tabs;
    MainAdapter mainAdapter;

    private RelativeLayout vod_rl;

    /**
     * The "param" string is read back in initData as the index of the page to open, for example
     * "1" for the second tab.
     */
    public static MainFragment getInstance(String param) {
        MainFragment newFragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mian_fragment_tabbar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        mCoursesDetailBack.setOnClickListener(this);
        mSuperPlayerView.setPlayerViewCallback(this);
        mSuperPlayerView.setStatusViewAndBack(mStatusView, mCoursesDetailBack);
        mViewPager = (NoSlideViewPager) view.findViewById(R.id.viewPager);
        vod_rl = (RelativeLayout) view.findViewById(R.id.vod_rl);
        mAlphaIndicator = (AlphaTabsIndicator) view.findViewById(R.id.alphaIndicator);
        // Each entry gives a title, an xmlPath used by MainAdapter, icon paths added to
        // BaseConfig.DIR_PATH, and colours passed to Color.parseColor. The list order sets the
        // pager positions 0 to 3, and the entry at position 2 is the one onPageSelected treats as
        // the video page.
        String tabsJson = "[{\"name\":\"Tab\",\"id\":\"home_list\",\"title\":\"首页\",\"xmlPath\":\"home\",\"normalImage\":\"/home/res/icon_index_h.png\",\"selectedImage\":\"/home/res/icon_index.png\",\"normalTextColor\":\"#64757D\",\"selectedTextColor\":\"#D98D1D\",\"titleSize\":\"29\",\"child\":[]},{\"name\":\"Tab\",\"id\":\"home_home\",\"title\":\"数据\",\"xmlPath\":\"data\",\"normalImage\":\"/home/res/icon_ketang_h.png\",\"selectedImage\":\"/home/res/icon_ketang.png\",\"normalTextColor\":\"#64757D\",\"selectedTextColor\":\"#D98D1D\",\"titleSize\":\"29\",\"child\":[]},{\"name\":\"Tab\",\"id\":\"home_manage\",\"title\":\"教程\",\"xmlPath\":\"course\",\"normalImage\":\"/home/res/icon_faxian_h.png\",\"selectedImage\":\"/home/res/icon_faxian.png\",\"normalTextColor\":\"#64757D\",\"selectedTextColor\":\"#D98D1D\",\"titleSize\":\"29\",\"child\":[]},{\"name\":\"Tab\",\"id\":\"home_mine\",\"title\":\"我的\",\"xmlPath\":\"mine\",\"normalImage\":\"/home/res/icon_my_h.png\",\"selectedImage\":\"/home/res/icon_my.png\",\"normalTextColor\":\"#64757D\",\"selectedTextColor\":\"#D98D1D\",\"titleSize\":\"29\",\"child\":[]}]";
        tabs = new Gson().fromJson(tabsJson, new TypeToken<List<DTab>>() {
        }.getType());
        for (DTab tab : tabs) {
            AlphaTabView alphaTabView = new AlphaTabView(getActivity());
            // A width of 0 with weight 1 shares the indicator's width equally, so each of the four
            // tabs takes a quarter.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            alphaTabView.setLayoutParams(params);
            alphaTabView.setTabText(tab.getTitle());
            alphaTabView.setTextColorNormal(Color.parseColor(tab.getNormalTextColor()));
            alphaTabView.setTextColorSelected(Color.parseColor(tab.getSelectedTextColor()));
            alphaTabView.setIconNormal(BitmapUtils.getBitmap(BaseConfig.DIR_PATH + tab.getNormalImage()));
            alphaTabView.setIconSelected(BitmapUtils.getBitmap(BaseConfig.DIR_PATH + tab.getSelectedImage()));
            alphaTabView.setTabTextSize(tab.getTitleSize());
            int padding = (int) PxTransUtils.auto2px(15);
            alphaTabView.setPadding(0, padding, 0, padding);
            alphaTabView.initText();
            mAlphaIndicator.addView(alphaTabView);
        }

    }

    @Override
    public void initData() {
        // The request runs asynchronously, so the player model is set later in onSuccess. Until
        // then mUrl is empty and the play button does nothing.
        getCourseDetail();
        mCoursesDetailPlay.setVisibility(View.VISIBLE);
        mCoursesDetailPlay.setOnClickListener(this);

        // Depends on tabs from initView. The adapter also listens for page changes so it can show
        // or hide the video area.
        mainAdapter = new MainAdapter(getChildFragmentManager(), tabs);
        mViewPager.setAdapter(mainAdapter);
        mViewPager.addOnPageChangeListener(mainAdapter);
        mAlphaIndicator.setViewPager(mViewPager);
        // A limit equal to the tab count keeps all four pages alive, and the empty destroyItem
        // below keeps them from being torn down as well.
        mViewPager.setOffscreenPageLimit(tabs.size());
        String index = getArguments().getString("param");
        // When the argument is empty or only quote characters, the pager stays on page 0.
        // Otherwise it jumps to the parsed page with no smooth scroll.
        if (!TextUtils.isEmpty(index.replace("\"", ""))) {
            mViewPager.setCurrentItem(Integer.parseInt(index), false);
        }
    }


    /**
     * Creates every page fragment up front in tab order, so getItem returns the same instance each
     * time for a given position and getCount equals the number of tabs.
     */
    private class MainAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private ArrayList<DTab> mTabs;
        private List<Fragment> fragments = new ArrayList<>();

        public MainAdapter(FragmentManager fm, ArrayList<DTab> tabs) {
            super(fm);
            mTabs = tabs;
            for (DTab tab : mTabs) {
                // A path starting with "/" is treated as a layout file path, and its script path
                // comes from replacing ".xml" with ".js", so "/a/b.xml" gives "/a/b.js". Every
                // entry in the built-in list uses a plain key such as "course", so each one goes
                // to PageManager.
                if (tab.getXmlPath().trim().startsWith("/")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("xmlpath", tab.getXmlPath());
                    bundle.putString("jspath", tab.getXmlPath().replace(".xml", ".js"));
                    fragments.add(PaperConFigureFragment.getInstance(bundle));
                } else {
                    fragments.add(PageManager.getInstance(getActivity()).getFragmentMenu(tab.getXmlPath(), ""));
                }
            }
        }


        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position==2){
                vod_rl.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new DataRefreshEvent("", mDesc, "CourseFragment"));
            }else {
                vod_rl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            // 不销毁页面，保留已创建的 Fragment
        }
    }

    @Override
    public void hideViews() {

    }

    @Override
    public void showViews() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Other click ids are left to the base class's onClick.
        if (v.getId() == R.id.courses_detail_play_iv) {
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }
            // Posting defers play() to the player view's message queue, so it runs after this
            // click handler returns.
            mSuperPlayerView.post(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            });
        }
    }

    //准备播放视频
    private void play() {
        mSuperPlayerView.play();
        // The play button and the face image are hidden once playback starts and are never shown
        // again by this class.
        mCoursesDetailPlay.setVisibility(View.GONE);
        mCoursesDetailFace.setVisibility(View.GONE);
    }


    private void setSuperPlayerModel() {
        // The request callback can arrive after the views are unbound, when this field is null.
        if (mSuperPlayerView == null) {
            return;
        }
        SuperPlayerModel model = new SuperPlayerModel();
        model.videoURL = mUrl;
        model.title = "教程";
        mSuperPlayerView.setSuperPlayerModel(model);
    }


    @Override
    public void onResume() {
        super.onResume();
        // onPause skips pausing in float mode, and this switches float mode to window mode. Keep
        // the two checks in step.
        if (mSuperPlayerView.getPlayState() == SuperPlayerView.PLAYSTATE_PLAY) {
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == SuperPlayerView.PLAYMODE_FLOAT) {
                mSuperPlayerView.requestPlayMode(SuperPlayerView.PLAYMODE_WINDOW);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In float mode the player keeps running while the fragment is paused.
        if (mSuperPlayerView.getPlayMode() != SuperPlayerView.PLAYMODE_FLOAT) {
            mSuperPlayerView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null once the bindings have been cleared, so the player calls are skipped.
        if (mSuperPlayerView == null) {
            return;
        }
        // Here resetPlayer runs twice outside float mode.
        mSuperPlayerView.release();
        mSuperPlayerView.resetPlayer();
        if (mSuperPlayerView.getPlayMode() != SuperPlayerView.PLAYMODE_FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
    }

    private void getCourseDetail() {
        // Once a URL has been stored, running this again sends no second request.
        if (!TextUtils.isEmpty(mUrl)) {
            return;
        }
        CourseDetailDto dto = new CourseDetailDto();
        dto.setUserid(PrefUtils.getInstance(getActivity()).getUserInfo().getUserid());
        MineApiClient.getCourseDetail(this, dto, new CallBack<CourseDetailResult>() {
            @Override
            public void onSuccess(CourseDetailResult data) {
                // An empty response, or one with no data, leaves mUrl empty, so the play button
                // stays without effect.
                if (data == null || data.getData() == null) {
                    return;
                }
                mUrl = data.getData().getVideourl();
                mDesc = data.getData().getVideodesc();
                EventBus.getDefault().post(new DataRefreshEvent("", data.getData().getVideodesc(), "CourseFragment"));
                setSuperPlayerModel();
            }
        });
    }

    @Override
    public void onQuit(int type) {
        // Float mode always finishes. Window mode while playing moves the app to the home screen
        // and keeps this activity.
        if (type == SuperPlayerView.PLAYMODE_FLOAT) {
            mSuperPlayerView.resetPlayer();
            getActivity().finish();
        } else if (type == SuperPlayerView.PLAYMODE_WINDOW) {
            if (mSuperPlayerView.getPlayState() == SuperPlayerView.PLAYSTATE_PLAY) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            } else {
                mSuperPlayerView.resetPlayer();
                getActivity().finish();
            }
        }
    }


    @Override
    public void dataRefresh(DataRefreshEvent event) {
        // The event object is unboxed as an int page index, so for "changeTab" it has to hold an
        // Integer.
        if ("changeTab".equals(event.getStatus())) {
            mViewPager.setCurrentItem((int) event.getObject());
        }
        // Clears the stored user, looks up the "login" entry of the configure menu, and opens
        // ConfigureContainer with that layout path, its ".js" twin and the current activity stack
        // size as "backnum". It then finishes this activity.
        if ("LOGOUT".equals(event.getStatus())) {
            Toast.makeText(getActivity(), "登录失效请重新登录", Toast.LENGTH_SHORT).show();
            PrefUtils.getInstance(getActivity()).clearUserInfo();
            String jsonPath = (String) PrefUtils.getInstance(getActivity()).getConfigureMenu().get("login");
            Intent intent = new Intent(getActivity(), ConfigureContainer.class);
            intent.putExtra("xmlpath", jsonPath);
            intent.putExtra("jspath", jsonPath.replace(".xml", ".js"));
            intent.putExtra("backnum", AppManager.getInstance().getStackSize());
            startActivity(intent);
            getActivity().finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((Fragment) mainAdapter.fragments.get(0)).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Fragment that shows a course title, blank at first and replaced by each DataRefreshEvent's
 * message. It keeps the screen on, closes its activity from the back control, and gives the player
 * view callbacks empty bodies. getInstance stores its parameter under "param".
 */
package com.obtavio.newanalysis.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.statusbar.StatusView;
import com.obtavio.newanalysis.R;
import com.tencent.liteav.play.SuperPlayerView;

public class CourseFragment extends BaseFragment implements SuperPlayerView.PlayerViewCallback {
    @BindView(R.id.statusView)
    StatusView mStatusView;
    @BindView(R.id.courses_detail_info_title)
    TextView mCoursesDetailInfoTitle;
    private String mUrl = "";

    public static CourseFragment getInstance(String param) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(View view) {
        // The flag is set on the host activity's window, so it covers the whole screen, not only
        // this fragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initData() {
        mCoursesDetailInfoTitle.setText("");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Back closes the whole host activity.
            case R.id.courses_detail_title_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void onForceRefresh() {
        // The loading state shows before the base class refresh runs.
        onShowLoading();
        super.onForceRefresh();
    }

    /**
     * The player's hide, show and quit callbacks need no work here.
     */
    @Override
    public void hideViews() {

    }

    @Override
    public void showViews() {

    }

    @Override
    public void onQuit(int id) {
    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {
        // Each event replaces the title with its message text.
        mCoursesDetailInfoTitle.setText(event.getMsg());
    }

}

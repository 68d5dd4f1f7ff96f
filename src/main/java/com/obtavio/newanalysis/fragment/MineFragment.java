/*
 * Shows the signed-in user's profile screen and handles logout. The stored phone number fills the
 * user name, the launcher icon is the avatar, and the app version is shown with a "v " prefix.
 * Logout clears the stored user info and finishes the host activity. It then opens
 * ConfigureContainer with the login page's XML path, taken from the stored configure menu, and the
 * matching JS path.
 */
package com.obtavio.newanalysis.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.UserInfo;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.DeviceUtil;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.widget.BaryImageView;
import com.obtavio.configure.view.ConfigureContainer;
import com.obtavio.newanalysis.R;

public class MineFragment extends BaseFragment {

    @BindView(R.id.mine_user_name_tv)
    TextView mMineUserNameTv;
    @BindView(R.id.mine_user_head_iv)
    BaryImageView mMineUserHeadIv;
    @BindView(R.id.mine_version_tv)
    TextView mMineVersionTv;
    @BindView(R.id.logout)
    TextView mLogout;

    public MineFragment() {
    }

    /**
     * Creates the fragment with the given string stored in its arguments under the key "param".
     */
    public static MineFragment getInstance(String param) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        // Only the logout view gets a click listener, and its clicks reach onClick below, which
        // runs the base handler first.
        mLogout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initUserData();
    }

    /**
     * 初始化个人资料信息
     */
    private void initUserData() {
        // The user info is read from preferences, and its phone number stands in for the user
        // name.
        UserInfo userinfo = PrefUtils.getInstance(getActivity()).getUserInfo();
        mMineUserHeadIv.setImageResource(R.mipmap.ic_launcher);
        mMineUserNameTv.setText(userinfo.getPhoneNumber());
        // The version name gets a "v " prefix, so a version name of 2.1.0 is shown as "v 2.1.0".
        mMineVersionTv.setText("v " + DeviceUtil.getVersionName(getActivity()));
    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.logout:
                PrefUtils.getInstance(getActivity()).clearUserInfo();
                // Finishing the activity before starting the login container takes this screen off
                // the back stack.
                getActivity().finish();
                String loginPager = (String) PrefUtils.getInstance(getActivity()).getConfigureMenu().get("login");
                Intent intent = new Intent(getActivity(), ConfigureContainer.class);
                intent.putExtra("xmlpath", loginPager);
                // The script path is the page path with ".xml" replaced by ".js", so
                // /login/login.xml gives /login/login.js.
                intent.putExtra("jspath", loginPager.replace(".xml", ".js"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @Override
    protected void onForceRefresh() {
        super.onForceRefresh();
    }
}

/*
 * Runs the startup sequence, with each step started from the previous step's callback. It requests
 * runtime permissions, saves device info and waits one second. It then copies and unzips files
 * while showing a spinner and then a progress bar. Next it builds the page menu, shows the
 * agreement dialog and checks for updates. Last, it replaces the welcome layout with a
 * NormalConFigureFragment that loads /welcome/welcome.xml and /welcome/welcome.js. If permissions
 * are refused, the sequence goes no further, and a settings dialog appears when any of them is
 * permanently denied.
 */
package com.obtavio.newanalysis.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.DeviceInfo;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.AppHandler;
import com.obtavio.basic.utils.DeviceUtil;
import com.obtavio.basic.utils.DialogUtils;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.widget.LoadingLineView;
import com.obtavio.configure.view.NormalConFigureFragment;
import com.obtavio.configure.widget.HorizontalProgressBar;
import com.obtavio.newanalysis.MyPageMenu;
import com.obtavio.newanalysis.R;
import com.obtavio.newanalysis.fileunzip.OnUnZipListener;
import com.obtavio.newanalysis.fileunzip.UnZipManager;
import com.obtavio.newanalysis.tools.AgreementUtils;
import com.obtavio.permission.Authorize;
import com.obtavio.permission.CheckPermission;
import com.obtavio.permission.DefaultRationale;
import com.obtavio.permission.SettingDialog;

import java.util.List;

public class WelcomeFragment extends BaseFragment {
    @BindView(R.id.unzip_progressbar)
    HorizontalProgressBar mUnzipProgressbar;
    @BindView(R.id.copy_progressbar)
    LoadingLineView mCopyProgressbar;
    @BindView(R.id.unzip_layout)
    RelativeLayout mUnzipLayout;
    /**
     * The fragment manager and the transaction are created on the first initPage call and kept in
     * these fields.
     */
    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransaction;

    public WelcomeFragment() {

    }


    public static WelcomeFragment getInstance(String param) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.welcome_fragment;
    }

    @Override
    public void initView(View view) {
        // The copy spinner runs from view creation until copyZipComplete stops and hides it.
        mCopyProgressbar.startLoading();
    }

    @Override
    public void initData() {
        requestPermissions();
    }


    private void requestPermissions() {
        // Six permissions are requested together: storage read and write, coarse and fine
        // location, camera, and phone state.
        String[] permissions = new String[6];
        permissions[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissions[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        permissions[2] = Manifest.permission.ACCESS_COARSE_LOCATION;
        permissions[3] = Manifest.permission.ACCESS_FINE_LOCATION;
        permissions[4] = Manifest.permission.CAMERA;
        permissions[5] = Manifest.permission.READ_PHONE_STATE;

        CheckPermission.with(this)
                .permission(permissions)
                .rationale(new DefaultRationale())
                .onGranted(new Authorize() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtils.d("获取权限成功");
                        // Device info is saved before unzipping starts, and the unzip is run
                        // through AppHandler after a 1000 ms delay.
                        initDeviceInfo();
                        AppHandler.runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                unZipFile();
                            }
                        }, 1000);
                    }
                })
                .onDenied(new Authorize() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        LogUtils.d("获取权限失败");
                        // 是否有不再提示并拒绝的权限。
                        if (CheckPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                            // The settings dialog is shown only for permanently denied
                            // permissions; any other denial just logs, and startup stops here.
                            new SettingDialog(getActivity()).showSetting(permissions);
                        }
                    }
                })
                .start();
    }

    private void unZipFile() {
        UnZipManager.getInstance(getActivity()).setUnZipListener(new OnUnZipListener() {
            @Override
            public void unZipComplete() {
                // The page menu is read from the unzipped files, so it is set up once they are
                // there; the agreement dialog appears only after unzipping finishes.
                MyPageMenu.initPage(getActivity());
                showAgreement();
            }

            @Override
            public void unZipPrecent(float precent) {
                // The percentage reported by UnZipManager goes to the progress bar unchanged.
                mUnzipProgressbar.setCurrentProgress(precent);
            }

            @Override
            public void copyZipComplete() {
                // Once copying ends, the spinner gives way to the unzip progress bar.
                mCopyProgressbar.stopLoading();
                mCopyProgressbar.setVisibility(View.INVISIBLE);
                mUnzipProgressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void copyZipError() {

            }

            @Override
            public void unZipError() {

            }
        }).start();
    }

    /**
     * 用户协议  强制
     */
    private void showAgreement() {
        // Continue is the only callback passed here, and the update check starts from it.
        AgreementUtils.showAgreementDialog(this, new AgreementUtils.AgreementDialogCallback() {
            @Override
            public void Continue() {
                checkUpdate();
            }
        });
    }

    private void checkUpdate() {
        // Only the no-update case is handled here, and the page is loaded from noUpdate, so any
        // update flow is left to DialogUtils.
        DialogUtils.checkUpdate(this, new DialogUtils.UpdateDialogCallback() {
            @Override
            public void noUpdate() {
                initPage();
            }
        });
    }

    /**
     * 加载页面xml
     */
    private void initPage() {
        if (mFragmentManager == null) {
            mFragmentManager = getFragmentManager();
        }
        if (mTransaction == null) {
            mTransaction = mFragmentManager.beginTransaction();
        }
        Bundle args = new Bundle();
        args.putString("xmlpath", "/welcome/welcome.xml");
        args.putString("jspath", "/welcome/welcome.js");
        NormalConFigureFragment fragment = NormalConFigureFragment.getInstance(args);
        // Replaces whatever is in welcome_layout with the configured welcome page, tagged
        // "Fragment".
        mTransaction.replace(R.id.welcome_layout, fragment, "Fragment");
        // A plain commit throws if the activity has already saved its state, which can happen at
        // the end of this chain of asynchronous callbacks. commitAllowingStateLoss lets the commit
        // go through in that case.
        mTransaction.commitAllowingStateLoss();
    }

    private void initDeviceInfo() {
        // This runs from the permission callback, when the fragment may no longer be attached and
        // getActivity() returns null; in that case nothing is saved.
        if (getActivity() == null)
            return;

        DeviceInfo deviceInfo = new DeviceInfo();
        // Stores the id from DeviceUtil.getIMEIDeviceId, the device model and the app version name
        // as a DeviceInfo in preferences.
        deviceInfo.setClentId(DeviceUtil.getIMEIDeviceId(getActivity()));
        deviceInfo.setPhoneModel(DeviceUtil.getDeviceModel());
        deviceInfo.setSysVersionNo(DeviceUtil.getVersionName(getActivity()));
        PrefUtils.getInstance(getActivity()).setDeviceInfo(deviceInfo);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }


    @Override
    protected void onForceRefresh() {
        // The loading state is shown before the base refresh runs.
        onShowLoading();
        super.onForceRefresh();

    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {

    }
}

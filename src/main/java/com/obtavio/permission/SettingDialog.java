/*
 * Shows a dialog naming the permissions the system will no longer ask for. Its positive button
 * opens this app's page in the system settings; the negative button only dismisses.
 */
package com.obtavio.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * Sends the user to the app's settings to grant permissions the system no longer asks for.
 */
public class SettingDialog {
    /**
     * The activity both hosts the dialog and starts the settings screen.
     */
    private final Activity activity;

    public SettingDialog(Activity activity) {
        this.activity = activity;
    }

    public void showSetting(List<String> permissions) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限被拒绝")
                .setMessage("请在设置中允许以下权限：\n" + PermissionNames.of(permissions))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package" URI built from this app's package name makes the settings
                        // page open on this app's details.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}

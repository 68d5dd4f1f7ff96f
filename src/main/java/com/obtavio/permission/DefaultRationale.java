/*
 * Shows a non-cancelable dialog listing the refused permissions by their user-facing names from
 * PermissionNames, then runs exactly one of two callbacks depending on the button the user taps.
 */
package com.obtavio.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * Before asking again for permissions the user refused, explains why they are needed; the user
 * goes on to the request or cancels it.
 */
public class DefaultRationale {

    public void showRationale(Context context, List<String> permissions, final Runnable resume, final Runnable cancel) {
        // Because the dialog cannot be cancelled, back or an outside tap will not close it, so one
        // of resume or cancel always runs.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("拍摄、定位与保存水体记录需要以下权限：\n" + PermissionNames.of(permissions))
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller's resume callback goes on to request the permissions again.
                        resume.run();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.run();
                    }
                }).show();
    }
}

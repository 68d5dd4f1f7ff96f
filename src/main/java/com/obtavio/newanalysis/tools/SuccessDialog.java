/*
 * Shows a full-screen notice after a successful analysis, built from the basic_view_success layout
 * inside a Dialog with the shade style. The submit button is the only way out, since it dismisses
 * the dialog while outside touches do not cancel it and the key listener consumes every key, back
 * included. Nothing is returned and no callback fires, so callers cannot learn when it closes.
 */
package com.obtavio.newanalysis.tools;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.BaseApplication;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.newanalysis.R;

/**
 * @Description: 分析成功弹框
 */
public class SuccessDialog {
    public static void showDialog(BaseFragment fragment) {
        final Dialog dialog = new Dialog(fragment.getActivity(), R.style.basic_UpdateShadeDialog);
        View layout = LayoutInflater.from(AppManager.getInstance().currentActivity()).inflate(R.layout.basic_view_success, null);
        TextView mSubmit = (TextView) layout.findViewById(R.id.update_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width and height come from screen sizes stored on BaseApplication, so the window fills
        // the screen.
        layoutParams.width = BaseApplication.mScreenWidth;
        layoutParams.height = BaseApplication.mScreenHeight;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_SEARCH){//屏蔽搜索键
                    return true;
                }
                return true;
            }
        });
        dialog.show();
    }
}

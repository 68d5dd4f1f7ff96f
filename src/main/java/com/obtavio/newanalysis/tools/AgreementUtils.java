/*
 * Gates a step of the app behind a one-time user agreement prompt. showAgreementDialog reads a
 * boolean preference under the key "Agreement". If it is set, the callback runs at once. Otherwise
 * a full-screen dialog offers three choices: accept, which stores the flag and then runs the
 * callback; close, which exits through AppManager; and a link that opens the agreement page from a
 * serialized WebBean. The flag is written only on accept, so each later call shows the dialog
 * again until the user accepts, and the callback never runs for a user who declines.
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
import com.obtavio.basic.utils.GsonUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.configure.PageManager;
import com.obtavio.locweb.web.WebBean;
import com.obtavio.newanalysis.R;

/**
 *
 * @Description: 提示框工具类
 */
public class AgreementUtils {
    /**
     * When the flag is already stored, the callback runs synchronously before this method returns.
     * Otherwise it runs later from the accept click handler, so callers cannot assume it has run
     * when this returns.
     */
    public static void  showAgreementDialog(BaseFragment fragment, AgreementDialogCallback call){
        boolean isAgree = PrefUtils.getInstance(fragment.getActivity()).getBoolean("Agreement",false);
        if (isAgree){
            call.Continue();
        }else{
            final Dialog dialog = new Dialog(fragment.getActivity(), R.style.basic_UpdateShadeDialog);
            View layout = LayoutInflater.from(AppManager.getInstance().currentActivity()).inflate(R.layout.basic_view_agreement, null);
            TextView close = (TextView) layout.findViewById(R.id.update_close);
            TextView submit = (TextView) layout.findViewById(R.id.update_submit);
            TextView privacy = (TextView) layout.findViewById(R.id.update_privacy);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Storing the flag here is what makes later calls skip the dialog. The dismiss
                    // above comes first so the dialog is gone before the callback runs.
                    PrefUtils.getInstance(fragment.getActivity()).put("Agreement",true);
                    call.Continue();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getInstance().AppExit(fragment.getActivity(),false);
                }
            });
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebBean bean = new WebBean();
                    bean.setUrl("https://files.example/agreement.pdf");
                    bean.setTitle("用户协议及隐私政策");
                    bean.setIsNavbar("1");
                    bean.setCanback("1");
                    // The bean travels as JSON text under the "pdf" tag, so the page opened there
                    // has to read the same WebBean fields.
                    PageManager.goToPage(fragment.getActivity()).setTag("pdf").setParam(GsonUtils.toJson(bean)).go();
                }
            });
            dialog.setContentView(layout);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Sizing the window to the screen sizes kept on BaseApplication makes the dialog cover
            // the whole screen as a shade.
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
                    // Returning true for every key, not only search, consumes back as well, so the
                    // dialog can only be left through its buttons.
                    return true;
                }
            });
            dialog.show();
        }

    }
    public interface AgreementDialogCallback{
        void Continue();
    }
}

/*
 * A dialog built in code, with a number field and a confirm button in one row. The button passes
 * the trimmed text to the listener, if one is set, and always dismisses the dialog. Choosing the
 * latitude or the longitude changes only the hint.
 */
package com.obtavio.newanalysis.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A dialog to type a coordinate; send hands the text to the listener and closes it.
 */
public class InputTextMsgDialog extends Dialog {
    private final EditText input;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        // The keyboard accepts digits, a decimal point and a sign, so a value such as -33.87 can
        // be typed; nothing checks its range.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        Button send = new Button(context);
        send.setText("确定");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTextSendListener != null) {
                    // The trimmed text is empty when nothing was typed, and the listener gets it
                    // as it is.
                    mOnTextSendListener.onTextSend(input.getText().toString().trim());
                }
                // Dismissed whether or not a listener is set.
                dismiss();
            }
        });
        // A width of 0 with weight 1 lets the field take all the space the button leaves.
        layout.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(send);
        setContentView(layout);
    }

    /**
     * Asks for the latitude, else for the longitude.
     */
    public void setIsLatitude(boolean isLatitude) {
        input.setHint(isLatitude ? "请输入纬度" : "请输入经度");
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }
}

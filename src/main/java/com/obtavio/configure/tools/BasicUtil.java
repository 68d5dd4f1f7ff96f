package com.obtavio.configure.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.utils.FileUtils;
import com.obtavio.basic.utils.GlideUtils;

public class BasicUtil {
    /**
     * 设置 控件 背景图 可设置成圆角
     */
    public static void setBackGroundImage(Context context, View v, String image, float radius) {
        // An empty image leaves the view's current background untouched.
        if (TextUtils.isEmpty(image)) return;
        // "http" also matches "https". A leading slash means a path under BaseConfig.DIR_PATH.
        // Anything else is a named bitmap wrapped in a rounded drawable with that corner radius.
        if (image.startsWith("http")) {
            GlideUtils.loadImageBackGround(context, image, v, radius);
        } else if (image.startsWith("/")) {
            GlideUtils.loadImageBackGround(context, BaseConfig.DIR_PATH + image, v, radius);
        } else {
            Bitmap bitmap = FileUtils.getBitmapWithName(context, image);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
            roundedBitmapDrawable.setAntiAlias(true);
            roundedBitmapDrawable.setCornerRadius(radius);
            v.setBackground(roundedBitmapDrawable);
        }
    }
}

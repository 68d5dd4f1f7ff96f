/*
 * Converts the string values of a layout configuration into Android values, substituting a default
 * when a value is null or empty. Sizes pass through getIntValue, which parses an integer and
 * scales it to pixels with PxTransUtils.auto2px. Other numbers are parsed directly, so malformed
 * numeric text throws NumberFormatException. Named options such as gravity, scale type and input
 * type are matched by exact string, and an unknown name falls back to the same result as the
 * default. toHash turns string ids into the integers used as view ids.
 */
package com.obtavio.configure.tools;

import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.configure.custom.banner.BannerContainer;

/**
 * 默认数据处理 工具类
 *
 */
public class DefDataUtil {
    /**
     * Folds each character into a rolling value: shift left by five, add the character's offset
     * from 'a' plus one, then take the remainder by 11113 to keep the value small before the next
     * shift. For "ab" the value goes 0, then 1, then 32 + 2 = 34. Characters before 'a', such as
     * digits and uppercase letters, add negative amounts, and Java's remainder keeps the sign, so
     * results can be negative. Equal strings always give equal results, and the key must not be
     * null.
     */
    public static int toHash(String key) {
        int hash = 0;
        for (int i = 0; i < key.length(); i++) {
            hash = (hash << 5) + (key.charAt(i) - 'a' + 1);
            hash = hash % 11113;
        }
        return hash;
    }

    //获取int值 根据AutoSize尺寸换算  入参指定int
    public static int getIntValue(String v) {
        // Accepts only integer text; "12.5" or a word throws NumberFormatException.
        return (int) PxTransUtils.auto2px(Integer.parseInt(v));
    }

    //获取int值 根据AutoSize尺寸换算  入参指定int 默认值：0
    public static int getIntValueDef0(String v) {
        v = TextUtils.isEmpty(v) ? "0" : v;
        return getIntValue(v);
    }

    //获取boolean值 默认false
    public static boolean getBoolValueDefFalse(String v) {
        v = TextUtils.isEmpty(v) ? "false" : v;
        return Boolean.parseBoolean(v);
    }

    //如果有尺寸则按尺寸换算 否则按布局规则处理
    public static int getWHDef(String v) {
        int wh;
        // Empty, null or "wrap" means wrap content; anything else is treated as a size.
        if (TextUtils.isEmpty(v) | "wrap".equals(v)) wh = ViewGroup.LayoutParams.WRAP_CONTENT;
        else wh = getIntValue(v);
        return wh;
    }

    public static final String DEF_TEXTCOLOR = "#000000";

    //处理字体颜色
    public static String getTextColorDef(String textColor) {
        return TextUtils.isEmpty(textColor) ? DEF_TEXTCOLOR : textColor;
    }

    //默认字体大小
    public static final String DEF_TEXTSIZE = "42";

    //处理字体大小
    public static int getTextSizeDef(String textSize) {
        // The default size of 42 is scaled to pixels the same way as any configured size.
        textSize = TextUtils.isEmpty(textSize) ? DEF_TEXTSIZE : textSize;
        return getIntValue(textSize);
    }

    //默认字体方向
    public static final String DEF_GRAVITY = "left";

    //字体显示方向处理
    public static int getGravityDef(String gravity) {
        gravity = TextUtils.isEmpty(gravity) ? DEF_GRAVITY : gravity;
        int gr = Gravity.LEFT;
        // An unknown name keeps the initial LEFT value.
        switch (gravity) {
            case "left"://靠左
                gr = Gravity.LEFT;
                break;
            case "right"://靠右
                gr = Gravity.RIGHT;
                break;
            case "center"://居中
                gr = Gravity.CENTER;
                break;
        }
        return gr;
    }

    //默认裁剪方式
    public static final String DEF_SCALETYPE = "fitXY";

    //处理图片裁剪方式
    public static ImageView.ScaleType getScaleTypeDef(String scale_type) {
        scale_type = TextUtils.isEmpty(scale_type) ? DEF_SCALETYPE : scale_type;
        ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
        // An unknown name keeps FIT_XY, the same as the default.
        switch (scale_type) {
            case "matrix"://矩阵转换
                scaleType = ImageView.ScaleType.MATRIX;
                break;
            case "fitXY"://填充满控件
                scaleType = ImageView.ScaleType.FIT_XY;
                break;
            case "fit_center"://居中
                scaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case "center"://居中
                scaleType = ImageView.ScaleType.CENTER;
                break;
            case "center_inside"://填充中心
                scaleType = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case "center_crop"://裁剪居中
                scaleType = ImageView.ScaleType.CENTER_CROP;
                break;
        }
        return scaleType;
    }

    //默认输入类型
    public static final String DEF_INPUTTYPE = "text";

    //处理编辑 inputType 类型
    public static int getInputTypeDef(String inputtype) {
        inputtype = TextUtils.isEmpty(inputtype) ? DEF_INPUTTYPE : inputtype;
        int type = InputType.TYPE_CLASS_TEXT;//文本
        // An unknown name stays plain text input. The decimal and password variants combine a
        // class with a flag by bitwise OR.
        switch (inputtype) {
            case "number"://数字
                type = InputType.TYPE_CLASS_NUMBER;
                break;
            case "numberDecimal"://小数
                type = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                break;
            case "phone"://电话
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case "password"://密码
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
        }
        return type;
    }

    //默认透明度 保留值
    public static final String DEF_ALPHA = "100";

    //透明度处理 百取 浮点
    public static float getAlphaDef(String alpha) {
        alpha = TextUtils.isEmpty(alpha) ? DEF_ALPHA : alpha;
        // No division by 100 is done here, so the default yields 100.0.
        return Float.parseFloat(alpha);
    }

    //轮播图显示类型 名称转成编号 其他值按数字处理 默认0
    public static int getBannerViewTypeDef(String type) {
        // Empty input becomes the normal type's number before the name match.
        type = TextUtils.isEmpty(type) ? String.valueOf(BannerContainer.TYPE_NORMAL) : type;
        // The names map to the banner types; any other value must be numeric or parseInt throws.
        switch (type) {
            case "normal":
                type = String.valueOf(BannerContainer.TYPE_NORMAL);
                break;
            case "linear":
                type = String.valueOf(BannerContainer.TYPE_LINEAR);
                break;
            case "coverflow":
                type = String.valueOf(BannerContainer.TYPE_COVERFLOW);
                break;
        }
        return Integer.parseInt(type);
    }

    //轮播图子项尺寸 按比例换算成百分比的剩余量 默认1
    public static int getBannerViewitemSizeDef(String itemSize) {
        itemSize = TextUtils.isEmpty(itemSize) ? "1" : itemSize;
        // Converts a fraction into the percentage left over: "0.75" gives (1 - 0.75) * 100 = 25,
        // and the default "1" gives 0. Values above 1 give negative results, and the cast
        // truncates toward zero.
        return (int) ((1.0F - Float.parseFloat(itemSize)) * 100.0F);
    }

    //轮播图切换间隔 默认3000
    public static int getBannerIntervalDef(String interval) {
        interval = TextUtils.isEmpty(interval) ? "3000" : interval;
        // Parsed as an integer with no scaling.
        return Integer.parseInt(interval);
    }

    //轮播图指示点显示方向 默认居中
    public static int getBannerPointGravityDef(String gravity) {
        int gr = Gravity.CENTER;
        // Empty input returns CENTER at once, and an unknown name also keeps CENTER.
        if (TextUtils.isEmpty(gravity)) return gr;
        switch (gravity) {
            case "center"://居中
                gr = Gravity.CENTER;
                break;
            case "left"://靠左
                gr = Gravity.LEFT;
                break;
            case "right"://靠右
                gr = Gravity.RIGHT;
                break;
        }
        return gr;
    }
}

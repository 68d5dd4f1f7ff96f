/*
 * Holds one configured UI control's layout and appearance as strings and turns them into
 * Android-ready values when read. Setters store raw text, and getters convert it through
 * DefDataUtil, applying a default when a field is empty. Views are identified by integers: getId
 * hashes the string id with DefDataUtil.toHash, and each relative-position getter hashes the id it
 * references the same way. A relation therefore resolves to the integer id of the view it names.
 */
package com.obtavio.configure.model;

import android.text.TextUtils;

import com.obtavio.configure.tools.DefDataUtil;

import java.io.Serializable;
import java.util.Random;

/**
 * DView 界面控件
 *
 */
public class DView implements Serializable {

    //id 唯一标识
    private String id;
    //宽度
    private String width;
    //高度
    private String height;
    //背景颜色
    private String backgroundColor;
    //背景图片
    private String backgroundImage;
    //透明色
    private String alpha;
    //圆角
    private String cornerRadius;

    //左边边距
    private String marginLeft;
    //右边边距
    private String marginRight;
    //顶边边距
    private String marginTop;
    //底边边距
    private String marginBottom;

    //控件是否可见
    private String hide;

    //控件在XXX之上
    private String above;
    //控件在XXX之下
    private String below;

    //控件在左边xxx
    private String toLeftOf;
    //控件在右边xxx
    private String toRightOf;

    //控件相对于XXX左对齐
    private String alignLeft;
    //控件相对于XXX顶边对齐
    private String alignTop;
    //控件相对于XXX右对齐
    private String alignRight;
    //控件相对于XXX底边对齐
    private String alignBottom;

    //控件相对于父控件左对齐
    private boolean alignParentLeft;
    //控件相对于父控件顶边对齐
    private boolean alignParentTop;
    //控件相对于父控件右对齐
    private boolean alignParentRight;
    //控件相对于父控件底边对齐
    private boolean alignParentBottom;

    //控件在父控件中央
    private boolean centerInParent;
    //控件在父控件水平居中
    private boolean centerHorizontal;
    //控件在父控件垂直居中
    private boolean centerVertical;

    //控件点击事件数据
    private String onClick;

    /**
     * The first time it is read while empty, this generates and stores an id made of the current
     * time in milliseconds plus five random characters. Later calls and getStrId then see the same
     * string, so the hashed result stays stable. Relative-position getters compare against this
     * integer.
     */
    public int getId() {
        if (TextUtils.isEmpty(id)) id = System.currentTimeMillis() + getNumLargeLetter(5);
        return DefDataUtil.toHash(id);
    }

    /**
     * Builds a string of the given length in which each character is, with equal chance, an
     * uppercase letter A to Z or a single digit 0 to 9. A length of zero gives an empty string.
     */
    public static String getNumLargeLetter(int length) {
        StringBuffer sb = new StringBuffer();
        Random r = new Random();
        for (int i = 0; i < length; i++) {
            if (r.nextInt(2) % 2 == 0) {
                sb.append((char) ('A' + r.nextInt(26)));
            } else {
                sb.append(r.nextInt(10));
            }
        }
        return sb.toString();
    }

    /**
     * Parses the stored text with Boolean.parseBoolean. Empty or null means false, and only "true"
     * in any letter case means hidden.
     */
    public boolean getHide() {
        return DefDataUtil.getBoolValueDefFalse(hide);
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    /**
     * Returns the raw id text, which stays null or empty until setId is called or getId generates
     * one.
     */
    public String getStrId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Empty or "wrap" becomes WRAP_CONTENT; otherwise the integer is scaled to pixels. Height
     * follows the same rule.
     */
    public int getWidth() {
        return DefDataUtil.getWHDef(width);
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public int getHeight() {
        return DefDataUtil.getWHDef(height);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBackgroundColor() {
        // When the field is empty, writes fully transparent ARGB back into it, so the default
        // persists for later reads.
        if (TextUtils.isEmpty(backgroundColor)) backgroundColor = "#00000000";
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * Returns the number as parsed, with no scaling, and defaults to 100 when empty; "50" gives
     * 50.0.
     */
    public float getAlpha() {
        return DefDataUtil.getAlphaDef(alpha);
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    /**
     * The radius is parsed as an integer and scaled to pixels like the margins, then widened to
     * float. Empty gives 0.
     */
    public float getCornerRadius() {
        return DefDataUtil.getIntValueDef0(cornerRadius);
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Margins default to 0 when empty and are converted from configured units to pixels through
     * DefDataUtil.getIntValue.
     */
    public int getMarginLeft() {
        return DefDataUtil.getIntValueDef0(marginLeft);
    }

    public void setMarginLeft(String marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return DefDataUtil.getIntValueDef0(marginRight);
    }

    public void setMarginRight(String marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginTop() {
        return DefDataUtil.getIntValueDef0(marginTop);
    }

    public void setMarginTop(String marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return DefDataUtil.getIntValueDef0(marginBottom);
    }

    public void setMarginBottom(String marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * Returns -1 when no view is referenced. Otherwise the referenced id is hashed with the same
     * function getId uses, so it matches that view's integer id. The other relation getters below
     * follow the same rule.
     */
    public int getAbove() {
        return TextUtils.isEmpty(above) ? -1 : DefDataUtil.toHash(above);
    }

    public void setAbove(String above) {
        this.above = above;
    }

    public int getBelow() {
        return TextUtils.isEmpty(below) ? -1 : DefDataUtil.toHash(below);
    }

    public void setBelow(String below) {
        this.below = below;
    }

    public int getToLeftOf() {
        return TextUtils.isEmpty(toLeftOf) ? -1 : DefDataUtil.toHash(toLeftOf);
    }

    public void setToLeftOf(String toLeftOf) {
        this.toLeftOf = toLeftOf;
    }

    public int getToRightOf() {
        return TextUtils.isEmpty(toRightOf) ? -1 : DefDataUtil.toHash(toRightOf);
    }

    public void setToRightOf(String toRightOf) {
        this.toRightOf = toRightOf;
    }

    public int getAlignLeft() {
        return TextUtils.isEmpty(alignLeft) ? -1 : DefDataUtil.toHash(alignLeft);
    }

    public void setAlignLeft(String alignLeft) {
        this.alignLeft = alignLeft;
    }

    public int getAlignTop() {
        return TextUtils.isEmpty(alignTop) ? -1 : DefDataUtil.toHash(alignTop);
    }

    public void setAlignTop(String alignTop) {
        this.alignTop = alignTop;
    }

    public int getAlignRight() {
        return TextUtils.isEmpty(alignRight) ? -1 : DefDataUtil.toHash(alignRight);
    }

    public void setAlignRight(String alignRight) {
        this.alignRight = alignRight;
    }

    public int getAlignBottom() {
        return TextUtils.isEmpty(alignBottom) ? -1 : DefDataUtil.toHash(alignBottom);
    }

    public void setAlignBottom(String alignBottom) {
        this.alignBottom = alignBottom;
    }

    /**
     * Parent alignment and centering flags are stored and returned as plain booleans with no
     * conversion, and they default to false.
     */
    public boolean isAlignParentLeft() {
        return alignParentLeft;
    }

    public void setAlignParentLeft(boolean alignParentLeft) {
        this.alignParentLeft = alignParentLeft;
    }

    public boolean isAlignParentTop() {
        return alignParentTop;
    }

    public void setAlignParentTop(boolean alignParentTop) {
        this.alignParentTop = alignParentTop;
    }

    public boolean isAlignParentRight() {
        return alignParentRight;
    }

    public void setAlignParentRight(boolean alignParentRight) {
        this.alignParentRight = alignParentRight;
    }

    public boolean isAlignParentBottom() {
        return alignParentBottom;
    }

    public void setAlignParentBottom(boolean alignParentBottom) {
        this.alignParentBottom = alignParentBottom;
    }

    public boolean isCenterInParent() {
        return centerInParent;
    }

    public void setCenterInParent(boolean centerInParent) {
        this.centerInParent = centerInParent;
    }

    public boolean isCenterHorizontal() {
        return centerHorizontal;
    }

    public void setCenterHorizontal(boolean centerHorizontal) {
        this.centerHorizontal = centerHorizontal;
    }

    public boolean isCenterVertical() {
        return centerVertical;
    }

    public void setCenterVertical(boolean centerVertical) {
        this.centerVertical = centerVertical;
    }

    /**
     * Strips every ASCII and full-width parenthesis from the click data and saves the result back
     * into the field. For example, "open(home)" becomes "openhome" on this read and on every later
     * one. Empty or null input is returned unchanged.
     */
    public String getOnClick() {
        if (!TextUtils.isEmpty(onClick)) {
            int firstB = onClick.indexOf("(");
            if (firstB == 0) firstB = onClick.indexOf("（");
            if (firstB == 0) onClick.length();
            onClick = onClick.replace("(", "");
            onClick = onClick.replace(")", "");
            onClick = onClick.replace("（", "");
            onClick = onClick.replace("）", "");
        }
        return onClick;
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }
}

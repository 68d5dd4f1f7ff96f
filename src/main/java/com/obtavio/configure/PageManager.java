/*
 * Maps page keys to fragment classes and launches pages from them. PageBuild.go looks a tag up in
 * the stored configure menu. A path starting with "/" opens ConfigureContainer with an XML path
 * and a matching JS path, and any other value opens PageContainer with that value as a page key.
 * PageContainer then calls getFragmentMenu, which finds the registered class and builds the
 * fragment by reflection, so a key must be added with addPage before its page is opened.
 */
package com.obtavio.configure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.configure.view.ConfigureContainer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PageManager {

    // 单例管理类
    private static PageManager mPageMenu;
    private Context mContext;

    private PageManager(Context context) {
        this.mContext = context;
    }

    /**
     * The context from the first call is kept for the life of the process; contexts passed in
     * later calls are ignored.
     */
    public static PageManager getInstance(Context context) {
        if (mPageMenu == null) {
            mPageMenu = new PageManager(context);
        }
        return mPageMenu;
    }

    private Map<String, Class> frgMenus = new HashMap<>();

    public void addPage(String key, Class fgClass) {
        // Adding the same key again replaces the earlier class.
        frgMenus.put(key, fgClass);
    }

    public Fragment getFragmentMenu(String key, String baseparam) {// 对应framgent赋值
        if (TextUtils.isEmpty(key)) {
            key = "welcome";
        }
        // An unregistered key yields null here. The getDeclaredMethods call below then throws a
        // NullPointerException, which the catch turns into a null result.
        Class baseFg = frgMenus.get(key);
        // 向页面传入通用参数
        Fragment fragment = null;

        try {
            Method[] methods = baseFg.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals("getInstance")) {
                    // The parameter string is passed as the only argument, and reflection ignores
                    // the receiver for a static method. When several declared methods share the
                    // name, the last one reached in the array wins.
                    fragment = (Fragment) methods[i].invoke(mContext, baseparam);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }

    /**
     * 启动新Activity。
     */
    public static PageBuild goToPage(Activity activity) {
        return new PageBuild(activity);
    }

    /**
     * PageBuild 构造页面传参。
     */
    public static class PageBuild {
        private Activity activity;
        private String tag;
        private String param = "";
        private int backNum = 0;
        private boolean isdialog = false;

        public PageBuild(Activity activity) {
            this.activity = activity;
        }

        public PageBuild setTag(String mtag) {
            this.tag = mtag;
            return this;
        }

        public PageBuild setParam(String param) {
            this.param = param;
            return this;
        }

        public PageBuild setBackNum(int backNum) {
            this.backNum = backNum;
            return this;
        }

        public PageBuild setIsdialog(boolean isdialog) {
            this.isdialog = isdialog;
            return this;
        }

        public void go() {
            // 检查是否为空字符串
            if (TextUtils.isEmpty(tag)) { // 不存在目标页面
                ToastUtils.showWarning(activity, "The target page can not be empty");
                return;
            }

            if (!PrefUtils.getInstance(activity).getConfigureMenu().containsKey(tag)) {
                ToastUtils.showWarning(activity, "No page in menu");
                return;
            }
            // prepare
            String targetPath = (String) PrefUtils.getInstance(activity).getConfigureMenu().get(tag);
            Intent intent;
            if (targetPath.startsWith("/")) {
                intent = new Intent(activity, ConfigureContainer.class);
                intent.putExtra("xmlpath", targetPath);
                // Only the extension changes, so "/pages/home.xml" gives "/pages/home.js".
                // String.replace rewrites every ".xml" in the path.
                intent.putExtra("jspath", targetPath.replace(".xml", ".js"));
            } else {
                intent = new Intent(activity, PageContainer.class);
                intent.putExtra(PageContainer.TARGET, targetPath);
            }

            // Builder fields that were never set still go out as their defaults: an empty
            // parameter, a back count of 0 and isdialog false.
            intent.putExtra(PageContainer.PARAM, param);
            intent.putExtra(PageContainer.BACKNUM, backNum);
            intent.putExtra("isdialog", isdialog);
            activity.startActivity(intent);
        }
    }
}

/*
 * Reads the menu JSON from BaseConfig.BASE_MENU_PATH into preferences, then maps each page key to
 * the fragment class PageManager holds for it. MyApplication calls initPage once in onCreate,
 * after MyConfig has run. The string constants at the bottom are the keys, and their values, not
 * their names, are what gets registered.
 */
package com.obtavio.newanalysis;

import android.content.Context;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.utils.FileUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.configure.PageManager;
import com.obtavio.locweb.web.WebFragment;
import com.obtavio.newanalysis.fragment.CourseFragment;
import com.obtavio.newanalysis.fragment.DataListFragment;
import com.obtavio.newanalysis.fragment.DetailFragment;
import com.obtavio.newanalysis.fragment.HomeFragment;
import com.obtavio.newanalysis.fragment.MainFragment;
import com.obtavio.newanalysis.fragment.MineFragment;
import com.obtavio.newanalysis.fragment.PdfFragment;
import com.obtavio.newanalysis.fragment.WelcomeFragment;

public class MyPageMenu {

    public static void initPage(Context context) {
        String menuJson = FileUtils.readFileContent(context, BaseConfig.BASE_MENU_PATH);
        // The menu text is saved unchanged in preferences, where later readers of the configure
        // menu find it.
        PrefUtils.getInstance(context).setConfigureMenu(menuJson);
        PageManager.getInstance(context).addPage(PAGE_Main, MainFragment.class);
        PageManager.getInstance(context).addPage(PAGE_MINE, MineFragment.class);
        PageManager.getInstance(context).addPage(PAGE_COURSE, CourseFragment.class);
        PageManager.getInstance(context).addPage(PAGE_DATA, DataListFragment.class);
        // The keys "course" and "addData" both map to CourseFragment, so either key opens the same
        // kind of page.
        PageManager.getInstance(context).addPage(PAGE_ADDDATA, CourseFragment.class);

        /**web页面*/
        PageManager.getInstance(context).addPage(PAGE_WEB, WebFragment.class);
        /**查看pdf*/
        PageManager.getInstance(context).addPage(PAGE_PDF, PdfFragment.class);
        PageManager.getInstance(context).addPage(PAGE_WELCOME, WelcomeFragment.class);
        PageManager.getInstance(context).addPage(PAGE_HOME, HomeFragment.class);
        PageManager.getInstance(context).addPage(PAGE_DETAIL, DetailFragment.class);
    }

    /**
     * Keys are plain strings, so whoever opens a page must pass these exact values, such as the
     * mixed-case "addData".
     */
    public static final String PAGE_Main = "main"; // 主页
    public static final String PAGE_MINE = "mine"; // 我的
    public static final String PAGE_COURSE = "course"; // 课程列表
    public static final String PAGE_DATA = "data"; // 我的数据
    public static final String PAGE_ADDDATA = "addData"; // 添加数据
    public static final String PAGE_PDF = "pdf"; // 查看pdf
    public static final String PAGE_WEB = "web"; // 加载web页面
    public static final String PAGE_WELCOME = "welcome";
    public static final String PAGE_HOME = "home";
    public static final String PAGE_DETAIL = "detail"; // 课程详情
}

/*
 * Names of script functions; InitData has the same text that BaseConFigureFragment.initPage passes
 * to loadFun.
 */
package com.obtavio.configure.widget;

public class FunWidget {
	public static final String InitData = "InitData";

	public static final String OnScrollListener = "OnScrollListener";
	public static final String OnItemClickListener = "OnItemClickListener";
	public static final String OnRefreshDate = "OnRefreshDate";
	public static final String OnLoadMoreDate = "OnLoadMoreDate";
	public static final String OnBannerScrollListener = "OnBannerScrollListener";

}

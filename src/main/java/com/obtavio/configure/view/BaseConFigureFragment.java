/*
 * Builds a page from a layout file and a script file. initView takes the string parameter and the
 * two paths from the fragment arguments, and keeps /index/index.xml and /index/index.js when a
 * path is missing or empty. initPage then creates the script from the script path and builds views
 * from the layout file into the main controller. It exposes a NativeJsMethod to the script as
 * "native", starts the script and calls its InitData function. Subclasses choose when initPage
 * runs.
 */
package com.obtavio.configure.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.configure.ParseTool;
import com.obtavio.configure.R;
import com.obtavio.configure.RunScript;
import com.obtavio.configure.event.NativeJsMethod;

public class BaseConFigureFragment extends BaseFragment {

	public final static String BACKNUM = "backnum";
	public final static String PARAM = "baseparam";
	public final static String ISDIALOG = "isdialog";
	public final static String XMLPATH = "xmlpath";
	public final static String JSPATH = "jspath";
	public static final String assets_path = "test.xml";
	public String mParam;
	public RunScript mRunScript;
	private RelativeLayout mMainController;
	private String DEF_XML_PATH = "/index/index.xml";
	private String DEF_JS_PATH = "/index/index.js";

	@Override
	public int getLayoutResId() {
		return R.layout.configure_fragment_configure;
	}

	@Override
	public void initView(View view) {
		mMainController = view.findViewById(R.id.main_controller);
		Bundle arguments = getArguments();
		// The arguments must already be set, as the getInstance factories do; mParam may be null.
		mParam = arguments.getString(PARAM);
		if (!TextUtils.isEmpty(arguments.getString(XMLPATH))) {
			DEF_XML_PATH = arguments.getString(XMLPATH);
		}

		if (!TextUtils.isEmpty(arguments.getString(JSPATH))) {
			DEF_JS_PATH = arguments.getString(JSPATH);
		}
		LogUtils.d(DEF_XML_PATH);
		LogUtils.d(DEF_JS_PATH);
	}

	public void initPage() {
		try {
			mRunScript = new RunScript(DEF_JS_PATH);
			ParseTool.getViewFromJson(this, ParseTool.getJsonFromPath(getActivity(), DEF_XML_PATH), mMainController, mRunScript);
			NativeJsMethod method = new NativeJsMethod(this, mMainController, mRunScript);
			mRunScript.setVar("native", method);
			mRunScript.start();

		} catch (Exception e) {
			e.printStackTrace();
			// A page or script that cannot be loaded shows the failed view instead of a broken page.
			onShowFailed();
			return;
		}
		// This is reached only when every step above succeeded, so the script has started before
		// InitData receives the parameter.
		mRunScript.loadFun("InitData", mParam);
	}


	@Override
	public void initData() {

	}

	@Override
	protected void onErrorMsg(String msg, String action) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void dataRefresh(DataRefreshEvent event) {
	}

	@Override
	public void onDestroy() {
		// Clearing the controller drops the views that initPage built into it.
		mMainController.removeAllViews();
		mRunScript = null;
		super.onDestroy();
	}
}

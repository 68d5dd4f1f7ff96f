/*
 * Builds full-screen dialogs: a loading overlay with an animated indicator and an optional
 * message, and an update prompt. checkUpdate first reads an update result cached in preferences
 * under a key tied to the current version name. A cached result with a date other than today is
 * passed to showUpdateDialog, a same-day one ends in noUpdate, and with no cache the server is
 * asked. showUpdateDialog shows the prompt only for a newer version that has a URL. Closing a
 * non-forced prompt caches the result stamped with today's date. Every path that shows no prompt
 * reaches callback.noUpdate().
 */
package com.obtavio.basic.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.BaseApplication;
import com.obtavio.basic.R;
import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.api.CommonApiClient;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.dto.CheckUpdateDto;
import com.obtavio.basic.entity.CheckUpdateResult;
import com.obtavio.basic.tools.loading.AVLoadingIndicatorView;

public class DialogUtils {

	/**
	 * 显示加载loading框
	 *
	 * @param activity 当前调用的activity
	 * @param message  附带显示的文本信息
	 * @return dialog
	 */
	public static Dialog showLoading(Context activity, String message, boolean isDRrawBackground) {
		View view = LayoutInflater.from(activity).inflate(R.layout.basic_base_dialog_loading, null);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.loading_layout);
		// Only with the flag set does the inner layout get the loading background; the no-argument
		// overload passes false and the message-only overload passes true.
		if (isDRrawBackground) {
			layout.setBackgroundResource(R.drawable.basic_icon_loading_bg);
		}
		view.setPadding(30,30,30,30);
		TextView tv = (TextView) view.findViewById(R.id.base_loading_msg);
		AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) view.findViewById(R.id.base_loading_indicator);
		loadingView.setIndicator("LineScalePulseOutRapidIndicator");
		tv.setTextColor(activity.getResources().getColor(R.color.basic_white));
		// Only a non-null message is set and made visible; an empty string still passes this test.
		if (message != null) {
			tv.setText(message);
			tv.setVisibility(View.VISIBLE);
		}

		final Dialog dialog = new Dialog(activity, R.style.basic_CommonLoadingShadeDialog);
		dialog.setContentView(view);
		//设置对话框占屏幕的大小
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The window is stretched to the screen size held in BaseApplication, so the dialog covers
		// the whole screen instead of wrapping its content.
		p.width = BaseApplication.mScreenWidth;
		p.height = BaseApplication.mScreenHeight;
		dialog.getWindow().setAttributes(p);
		// The dialog is already showing when it is returned, and the caller must keep it in order
		// to dismiss it.
		dialog.show();
		return dialog;
	}

	public static Dialog showLoading(Context activity) {
		return showLoading(activity, null,false);
	}

	public static Dialog showLoading(Context activity, boolean isDRrawBackground) {
		return showLoading(activity, null,isDRrawBackground);
	}

	public static Dialog showLoading(Context activity, String message) {
		return showLoading(activity, message,true);
	}

	/**
	 * 检查更新-有更新时提示
	 *
	 * @param fragment   fragment
	 * @param callback   无更新时回调
	 */
	public static void checkUpdate(final BaseFragment fragment, final UpdateDialogCallback callback) {
		// The key includes the current version name, so a result cached under an earlier version
		// is not read after an upgrade.
		String appUpdateJson = PrefUtils.getInstance(fragment.getActivity()).getString("APP_UPDATE_DATE_" + AppUtils.getVersionName(fragment.getActivity()));
		if(!TextUtils.isEmpty(appUpdateJson)){
			CheckUpdateResult checkUpdateResult = GsonUtils.fromJson(appUpdateJson,CheckUpdateResult.class);
			// A result cached on another day is offered again, e.g. closed yesterday means checked
			// again today. It still passes through showUpdateDialog's newer-version test.
			if(!checkUpdateResult.getData().getDate().equals(DateUtil.getDate())){
				// 检查版本
				showUpdateDialog(fragment,checkUpdateResult,callback);
			}else{
				callback.noUpdate();
			}
		}else{
			// 检查版本
			CheckUpdateDto checkUpdateDto = new CheckUpdateDto();
			checkUpdateDto.setAppType("1");
			CommonApiClient.checkUpdate(fragment, checkUpdateDto, new CallBack<CheckUpdateResult>() {

				@Override
				public void onSuccess(final CheckUpdateResult checkUpdateResult) {
					// The server result gets the same checks as a cached one, and it is not cached
					// until the user closes a non-forced prompt.
					showUpdateDialog(fragment,checkUpdateResult,callback);
				}

				@Override
				public void onError(String code, String errorMsg) {
					// The base callback's error handling runs first, then the caller carries on as
					// if there were no update.
					super.onError(code, errorMsg);
					callback.noUpdate();
				}
			});
		}
	}

	/**
	 * 显示更新弹框
	 * @param fragment
	 * @param checkUpdateResult
	 * @param callback
	 */
	private static void showUpdateDialog(final BaseFragment fragment, final CheckUpdateResult checkUpdateResult, final UpdateDialogCallback callback){
		// All of these must hold: a result with data, a non-empty version and URL, and
		// AppUtils.checkUpdate finding that version newer than the installed one; otherwise the
		// prompt is skipped.
		if (checkUpdateResult != null && checkUpdateResult.getData() != null && !TextUtils.isEmpty(checkUpdateResult.getData().getVersionNo()) && !TextUtils.isEmpty(checkUpdateResult.getData().getAppUrl())
				&& AppUtils.checkUpdate(BaseApplication.getInstance(),checkUpdateResult.getData().getVersionNo())) {
			final Dialog dialog = new Dialog(fragment.getActivity(), R.style.basic_UpdateShadeDialog);
			View view = LayoutInflater.from(AppManager.getInstance().currentActivity()).inflate(
					R.layout.basic_view_update, null);
			ImageView close = (ImageView) view.findViewById(R.id.update_close);
			TextView submit = (TextView) view.findViewById(R.id.update_submit);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The download URL opens in whatever app handles ACTION_VIEW, and the dialog
					// itself stays open.
					Uri uri = Uri.parse(checkUpdateResult.getData().getAppUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// Started from the application context, so it needs a task of its own.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					BaseApplication.getInstance().startActivity(intent);
				}
			});
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When forceDown is "1", closing calls AppManager's AppExit instead of
					// dismissing, and noUpdate is not called.
					if("1".equals(checkUpdateResult.getData().getForceDown())){
						AppManager.getInstance().AppExit(fragment.getActivity(),false);
					}else{
						// Today's date is stamped into the result before it is cached; this is the
						// date that checkUpdate compares with later.
						checkUpdateResult.getData().setDate(DateUtil.getDate());
						PrefUtils.getInstance(fragment.getActivity()).put("APP_UPDATE_DATE_" + AppUtils.getVersionName(fragment.getActivity()),GsonUtils.toJson(checkUpdateResult));
						dialog.dismiss();
						callback.noUpdate();
					}
				}
			});
			dialog.setContentView(view);
			// 设置对话框占屏幕的大小
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = BaseApplication.mScreenWidth;
			p.height = BaseApplication.mScreenHeight;
			dialog.getWindow().setAttributes(p);
			// Outside touches do not cancel the dialog, and the key listener below consumes every
			// key, Back included, so only the close button can leave the dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return true;
				}
			});
			dialog.show();
		}else{
			callback.noUpdate();
		}
	}

	/**
	 * Called when checkUpdate ends with no update prompt pending, including after a non-forced
	 * close.
	 */
	public interface UpdateDialogCallback{
		void noUpdate();
	}
}

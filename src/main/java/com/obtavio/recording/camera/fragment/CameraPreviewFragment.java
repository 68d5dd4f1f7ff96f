/*
 * Shows the camera preview with a pitch ruler and a compass dial, and enables the shutter only
 * while the device's pitch is near -45 degrees and its heading lines up with the angle that
 * SolarAngle returns for the current time and position. onAttach stores the brightness and audio
 * permission in the shared CameraParam singleton, onCreate wires the renderer callbacks, and
 * onActivityCreated builds the views, registers the orientation sensor and starts the face
 * tracker. Each orientation event in onSensorChanged scrolls the ruler, rotates the dial and sets
 * the shutter state. Captured frames come back through mCaptureCallback, are saved to the cache
 * path and are handed with the last sensor readings to the page listener. Cleanup runs in stages:
 * the sensor in onDestroyView, the tracker, renderer, landmarks and recorder in onDestroy, and the
 * home receiver in the onResume/onPause pair.
 */
package com.obtavio.recording.camera.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.entity.ImageInfosBean;
import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.basic.utils.BrightnessUtils;
import com.obtavio.basic.utils.DateUtil;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.basic.utils.ScreenUtils;
import com.obtavio.recording.R;
import com.obtavio.recording.camera.engine.camera.CameraEngine;
import com.obtavio.recording.camera.engine.camera.CameraParam;
import com.obtavio.recording.camera.engine.listener.OnCameraCallback;
import com.obtavio.recording.camera.engine.listener.OnCaptureListener;
import com.obtavio.recording.camera.engine.model.AspectRatio;
import com.obtavio.recording.camera.engine.model.GalleryType;
import com.obtavio.recording.camera.engine.recorder.PreviewRecorder;
import com.obtavio.recording.camera.engine.render.PreviewRenderer;
import com.obtavio.recording.camera.listener.OnPageOperationListener;
import com.obtavio.recording.camera.utils.PathConstraints;
import com.obtavio.recording.camera.utils.SolarAngle;
import com.obtavio.recording.camera.widget.AspectFrameLayout;
import com.obtavio.recording.camera.widget.CainSurfaceView;
import com.obtavio.recording.camera.widget.PopupSettingView;
import com.obtavio.recording.camera.widget.RatioImageView;
import com.obtavio.recording.filter.facedetect.engine.FaceTracker;
import com.obtavio.recording.filter.facedetect.listener.FaceTrackerCallback;
import com.obtavio.recording.filter.filterassembly.glfilter.color.bean.DynamicColor;
import com.obtavio.recording.filter.filterassembly.glfilter.resource.FilterHelper;
import com.obtavio.recording.filter.filterassembly.glfilter.resource.ResourceJsonCodec;
import com.obtavio.recording.filter.filterassembly.glfilter.resource.bean.ResourceData;
import com.obtavio.recording.filter.landmark.LandmarkEngine;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 相机预览Fragment，根据方向传感器与太阳方位角提示拍摄角度，角度合适时允许拍照
 */
public class CameraPreviewFragment extends Fragment implements View.OnClickListener, SensorEventListener {
	private static final String TAG = "CameraPreviewFragment";
	private static final boolean VERBOSE = true;
	private View mContentView;
	private Activity mActivity;
	/*预览相关*/

	private CainSurfaceView mCameraSurfaceView;
	/**
	 * Collects the last pitch and base heading from onSensorChanged, then gets the saved file's
	 * name and path in mCaptureCallback before it goes to the image edit page.
	 */
	private ImageInfosBean mImageInfosBean;
	/*启动监听器*/
	private OnPageOperationListener mPageListener;
	/*底部UI相关*/
	private TextView mBtnShutter;
	private RelativeLayout bottom_lyout;
	private int mFilterIndex = 0;
	//执行延时拍摄
	private boolean mDelayTaking = false;

	/**
	 * mFangxiang is the dial, rotated by the device heading; mFangxiangIcon is the marker, rotated
	 * by the solar angle. Their rotation gap decides whether the shutter is enabled.
	 */
	private ImageView mFangxiang, mFangxiangIcon;
	private RelativeLayout fangxiang_left;
	private ScrollView mScrollView;
	private int curScrollToPosition = 0;
	private ArrayList<String> list = new ArrayList<>();
	/**
	 * Its background switches between the green and gray frame to show whether the current pose
	 * allows shooting.
	 */
	private View mSuoding;


	/*系统Sensor*/
	private Sensor sensor;
	//传感器管理类
	private SensorManager sensorManager;
	/**
	 * The square focus region is centered on the touch point and passed to
	 * CameraEngine.getFocusArea.
	 */
	private final static int FocusSize = 100; // 对焦区域大小(正方形边长)100像素
	/**
	 * Bound to the main looper in onAttach, so the runnables posted from renderer, sensor and
	 * capture callbacks run on the UI thread.
	 */
	private Handler mMainHandler;
	/**
	 * Stays 0 until the ruler has been laid out; onSensorChanged skips the ruler scroll while it
	 * is 0.
	 */
	private int vruler_height = 0;
	private LinearLayout vruler_layout;
	/**
	 * A value of 0 means no solar angle is available, and onSensorChanged then hides the dial.
	 */
	private double mAzimuthAngle = 0;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = getActivity();
		// 修改当前窗口亮度
		int brightnessMode = BrightnessUtils.getSystemBrightnessMode(mActivity);
		// With automatic brightness no fixed level is recorded, and -1 is kept instead.
		if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			// mCameraParam is set by its field initializer when the fragment is constructed, so it
			// is already usable here even though it is declared further down.
			mCameraParam.brightness = -1;
		} else {
			mCameraParam.brightness = BrightnessUtils.getSystemBrightness(mActivity);
		}
		// The handler is created here rather than in the constructor because the main looper is
		// taken from the attached context.
		mMainHandler = new Handler(context.getMainLooper());

		mCameraParam.audioPermitted = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
				== PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreviewRenderer.getInstance().setCameraCallback(mCameraCallback)
				.setCaptureFrameCallback(mCaptureCallback)
				.initRenderer(mActivity);
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_camera_preview, container, false);
		return mContentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView(mContentView);
		initTracker();
	}

	/**
	 * 初始化View
	 */
	private void initView(View contentView) {
		// 根据相机大小调整预览区大小

		mAspectLayout = (AspectFrameLayout) contentView.findViewById(R.id.layout_aspect);
		ViewGroup.LayoutParams lp = mAspectLayout.getLayoutParams();
		lp.height = ScreenUtils.getScreenHeight(getActivity());
		// Width is 6/9 of the screen height with integer math, e.g. a height of 1920 gives 11520 /
		// 9 = 1280.
		lp.width = ScreenUtils.getScreenHeight(getActivity()) * 6 / 9;

		mAspectLayout.setLayoutParams(lp);
		mAspectLayout.setAspectRatio(mCameraParam.currentRatio);
		mCameraSurfaceView = new CainSurfaceView(mActivity);
		mCameraSurfaceView.addMultiClickListener(mMultiClickListener);
		mAspectLayout.addView(mCameraSurfaceView);
		mAspectLayout.requestLayout();

		PreviewRenderer.getInstance().setSurfaceView(mCameraSurfaceView);

		bottom_lyout = (RelativeLayout) contentView.findViewById(R.id.bottom_lyout);

		fangxiang_left = (RelativeLayout) contentView.findViewById(R.id.fangxiang_left);


		/*
		 * 底部控件
		 */
		mBtnShutter = (TextView) contentView.findViewById(R.id.btn_shutter);
		mSuoding = contentView.findViewById(R.id.suoding);

		mBtnShutter.setOnClickListener(this);
		contentView.findViewById(R.id.base_titlebar_back).setOnClickListener(this);
		TextView base_titlebar_text = (TextView) contentView.findViewById(R.id.base_titlebar_text);
		base_titlebar_text.setText("拍摄水体");

		mImageInfosBean = new ImageInfosBean();

		adjustBottomView();
		mCameraParam.mGalleryType = GalleryType.PICTURE;

		initData();
		initRule(contentView);

		initFangxiang(contentView);
		// After 1.5 s the camera is normally open; autofocus runs only if the camera supports
		// FOCUS_MODE_AUTO, and nothing happens if the camera is still null.
		mCameraSurfaceView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (CameraEngine.getInstance().getCamera() != null) {// 检查焦点模式
					Camera.Parameters params = CameraEngine.getInstance().getCamera().getParameters();
					List<String> modes = params.getSupportedFocusModes();
					if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
						CameraEngine.getInstance().autoFocus();
						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								mCameraSurfaceView.showFocusAnimation();
							}
						});
					}
				}


			}
		}, 1500);
	}


	public void initData() {
		if (getActivity() == null) {
			return;
		}
		// The listener is registered only once per view; later calls keep the existing registration.
		if (sensorManager == null || sensor == null) {
			initSensor();
		}
	}

	/**
	 * 开始捕捉方向
	 */
	private void initSensor() {
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// SENSOR_DELAY_FASTEST makes onSensorChanged run very often, and each call updates several
		// views, so that method should stay light.
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
	}

	private void initRule(View contentView) {
		mScrollView = (ScrollView) contentView.findViewById(R.id.vruler);
		vruler_layout = (LinearLayout) contentView.findViewById(R.id.vruler_layout);
		// The ruler is built 300 ms later so the scroll view and its inner layout are already
		// attached.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				constructRuler();
			}
		}, 300);

	}

	private void constructRuler() {
		// 刻度尺只随传感器滚动，屏蔽手动滑动
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Builds 35 units: indexes 0-16 get the down icon, index 17 (the middle) gets the line,
		// and 18-34 get the up icon.
		for (int i = 0; i < 35; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.vrulerunit, null);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			if (i < 17) {
				icon.setBackgroundResource(R.drawable.down);
			} else if (i > 17) {
				icon.setBackgroundResource(R.drawable.up);
			} else {
				icon.setBackgroundResource(R.drawable.line);
			}
			vruler_layout.addView(view);
		}

		// The height is only known after the added units are measured, so it is read in a posted
		// runnable.
		vruler_layout.post(new Runnable() {
			@Override
			public void run() {
				vruler_height = vruler_layout.getHeight();
			}
		});
	}

	private void initFangxiang(View contentView) {
		mFangxiang = (ImageView) contentView.findViewById(R.id.fangxiang);
		mFangxiangIcon = (ImageView) contentView.findViewById(R.id.fangxiang_icon);

		// Runs after layout so that bottom_lyout has a height; fangxiang_left becomes a square
		// with that height as its side, and the solar angle is computed once at this point.
		mFangxiang.post(new Runnable() {

			@Override
			public void run() {
				getAzimuthAngle();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bottom_lyout.getHeight(), bottom_lyout.getHeight());
				fangxiang_left.setLayoutParams(lp);
			}
		});
	}

	/**
	 * 获取 方位角
	 *
	 * @return 太阳方位角
	 */
	private double getAzimuthAngle() {
		SolarAngle az = new SolarAngle();
		// The pattern splits into six fields: [0] year, [1] month, [2] day, [3] hour, [4] minute,
		// [5] second, all read in local time.
		String[] dateStrArray = DateUtil.getCurDateStr("yyyy-MM-dd-HH-mm-ss").split("-");
		// SolarAngle gets the same year/month/day plus this day-of-year, together with the
		// latitude and longitude from CameraParam and the time zone from DateUtil.
		int dayOfYear = az.GetDayOfYear(Integer.parseInt(dateStrArray[0]), Integer.parseInt(dateStrArray[1]), Integer.parseInt(dateStrArray[2]));
		LogUtils.d("DateUtil.getTimeZone()-" + DateUtil.getTimeZone());
		mAzimuthAngle = az.GetSolarAngle(Integer.parseInt(dateStrArray[0]), Integer.parseInt(dateStrArray[1]), Integer.parseInt(dateStrArray[2]),
				Integer.parseInt(dateStrArray[3]), Integer.parseInt(dateStrArray[4]), Integer.parseInt(dateStrArray[5]),
				mCameraParam.mLatitude, mCameraParam.mLongitude, DateUtil.getTimeZone(), dayOfYear);
		// A result of exactly 0 is treated as not yet available and computed once more, for the
		// next second.
		if (mAzimuthAngle == 0) {
			mAzimuthAngle = az.GetSolarAngle(Integer.parseInt(dateStrArray[0]), Integer.parseInt(dateStrArray[1]), Integer.parseInt(dateStrArray[2]),
					Integer.parseInt(dateStrArray[3]), Integer.parseInt(dateStrArray[4]), Integer.parseInt(dateStrArray[5]) + 1,
					mCameraParam.mLatitude, mCameraParam.mLongitude, DateUtil.getTimeZone(), dayOfYear);
		}
		return mAzimuthAngle;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	boolean isFirst = true;

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The heading comes from the shared BaseConfig.baseFangxiang, not from this event; only
		// values[1] (pitch) is read from the event itself.
		float baseFangxiang = BaseConfig.baseFangxiang;
		isFirst = false;


		float values1 = event.values[1];//上下
		// Pitch is rounded to two decimals, e.g. -45.678 → round(-4567.8) = -4568 → -45.68.
		float x = Math.round(values1 * 100) / 100f;
		mImageInfosBean.setImageA(String.valueOf(baseFangxiang));
		mImageInfosBean.setImageI(String.valueOf(x));

		if (vruler_height != 0) {
			// Integer division happens before the cast, so an odd height loses half a pixel.
			float v = (float) (vruler_height / 2);//中间高度
			float step = (v - PxTransUtils.auto2px(640)) / 180;

			// Moves the ruler away from its middle by step pixels per degree of distance from -45:
			// for x = 0 the offset is 45 steps up, for x = -90 it is 45 steps down, and for x =
			// 150 it is 195 steps down.
			if (x < 135 && x >= -45) {
				v -= step * (Math.abs(-45 - x));
			} else if (x < -45 && x >= -180) {
				v += step * (Math.abs(-45 - x));
			} else if (x < 180 && x >= 135) {
				v += step * (Math.abs(-45 - x));
			}

			mScrollView.smoothScrollTo(0, (int) (v - PxTransUtils.auto2px(670)));
		}

		if (mAzimuthAngle == 0) {
			mFangxiang.setVisibility(View.INVISIBLE);
		} else {
			mFangxiang.setVisibility(View.VISIBLE);
		}

		// The dial rotates against the heading, e.g. a heading of 130 gives a rotation of 230.
		mFangxiang.setRotation(360 - baseFangxiang);


		// The marker rotation is 225 minus the solar angle, wrapped into the positive range, e.g.
		// an angle of 100 gives 125 and 250 gives -25 + 360 = 335.
		float rote = (float) (180 - mAzimuthAngle + 45);
		if (rote < 0) {
			rote = (360 + rote);
		}
		mFangxiangIcon.setRotation(rote);

		// The absolute difference between the two rotations, reduced mod 360; both rotations are
		// at most 360, so it lies in [0, 360].
		double dialGap = mFangxiang.getRotation() > mFangxiangIcon.getRotation() ? mFangxiang.getRotation() - mFangxiangIcon.getRotation() : mFangxiangIcon.getRotation() - mFangxiang.getRotation();
		double dialGap360 = dialGap % 360;

		// Same as above, but the marker is shifted by 270, so an offset of 90 degrees in the other
		// direction also counts as aligned.
		double shiftedGap = mFangxiang.getRotation() > (mFangxiangIcon.getRotation() + 360 - 90) ? mFangxiang.getRotation() - (mFangxiangIcon.getRotation() + 360 - 90) : (mFangxiangIcon.getRotation() + 360 - 90) - mFangxiang.getRotation();
		double shiftedGap360 = shiftedGap % 360;

		// The shutter is enabled only when the pitch is strictly inside (-47, -43) and either gap
		// is within 5 degrees of 0 or 360. Example: heading 235 → dial 125; with an angle of 100
		// the marker is 125, the gap is 0, and the shutter turns orange and becomes clickable.
		if (x > -47 && x < -43) {
			if ((dialGap360 <= 5 && dialGap360 >= 0) || (dialGap360 <= 360 && dialGap360 >= 355) || (shiftedGap360 <= 5 && shiftedGap360 >= 0) || (shiftedGap360 <= 360 && shiftedGap360 >= 355)) {
				mSuoding.setBackgroundResource(R.drawable.corners_green_line_10px);
				mBtnShutter.setBackgroundResource(R.drawable.basic_btn_orange_selector);
				mBtnShutter.setEnabled(true);
			} else {
				mSuoding.setBackgroundResource(R.drawable.corners_gray_line_10px);
				mBtnShutter.setBackgroundResource(R.drawable.basic_btn_gray_selector);
				mBtnShutter.setEnabled(false);

			}
		} else {
			mSuoding.setBackgroundResource(R.drawable.corners_gray_line_10px);
			mBtnShutter.setBackgroundResource(R.drawable.basic_btn_gray_selector);
			mBtnShutter.setEnabled(false);
		}
	}

	/**
	 * Each of len characters is, with equal chance, an uppercase letter A-Z or a digit 0-9, e.g.
	 * len 4 might give "A7Q2"; len 0 returns "".
	 */
	public String getNumLargeLetter(int len) {
		StringBuffer stringBuffer = new StringBuffer();
		Random random = new Random();
		for (int i = 0; i < len; i++) {
			int ran = random.nextInt(2) % 2;
			if (ran == 0) {//输出字母
				char l = (char) ('A' + random.nextInt(26));
				stringBuffer.append(l);
			} else {//输出数字
				int shuzi = random.nextInt(10);
				stringBuffer.append(shuzi);
			}
		}
		return stringBuffer.toString();
	}


	/**
	 * 根据比例调整底部View
	 */
	private void adjustBottomView() {

		boolean layoutBelow = true;

		// Compares the ratio with 0.75 using Float.compare, so exactly 3:4 counts as the equal
		// case.
		int ratioState = Float.compare(mCameraParam.currentRatio, 0.75f);
		if (ratioState < 0) {
			layoutBelow = true;
		} else if (ratioState == 0) {
			layoutBelow = false;
		} else {
			layoutBelow = true;
		}

	}


	@Override
	public void onResume() {
		super.onResume();

		registerHomeReceiver();
		enhancementBrightness();
	}

	/**
	 * 增强亮度
	 */
	private void enhancementBrightness() {
		// Without the enhancement the brightness recorded in onAttach is reapplied, which is -1
		// when the system is in automatic mode.
		int windowBrightness = mCameraParam.brightness;
		if (mCameraParam.luminousEnhancement) {
			windowBrightness = 255;
		}
		BrightnessUtils.setWindowBrightness(mActivity, windowBrightness);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Paired with registerHomeReceiver in onResume, so the receiver is registered only while
		// the fragment is resumed.
		unRegisterHomeReceiver();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mContentView = null;
		// Stops the very frequent sensor callbacks before the views they update go away.
		sensorManager.unregisterListener(this);
		// A new view registers again in initData.
		sensor = null;
	}

	@Override
	public void onDestroy() {

		mPageListener = null;

		// Releases the tracker before the renderer, the landmark data and the recorder sub-videos.
		releaseFaceTracker(); // 释放人脸识别引擎
		// 释放渲染线程相关资源
		PreviewRenderer.getInstance().destroyRenderer();
		LandmarkEngine.getInstance().clearAll();
		PreviewRecorder.getInstance().removeAllSubVideo();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		mActivity = null;
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_shutter) {
			takePicture();
		} else if (id == R.id.base_titlebar_back) {
			getActivity().finish();
		}
	}

	/**
	 * 切换前后摄
	 */
	private void switchCamera() {
		PreviewRenderer.getInstance().switchCamera();
	}

	/**
	 * 拍摄图片
	 */
	private void takePicture() {
		// Only picture mode takes a photo; initView sets this mode, so other gallery types ignore
		// the shutter.
		if (mCameraParam.mGalleryType == GalleryType.PICTURE) {
			// With delay on, the picture is taken 3 seconds later on the main thread; presses while
			// it is pending take nothing more.
			if (mCameraParam.takeDelay && !mDelayTaking) { // 延时拍摄
				mDelayTaking = true;
				mMainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mDelayTaking = false;
						PreviewRenderer.getInstance().takePicture();
					}
				}, 3 * 1000);
			} else if (!mDelayTaking) {
				PreviewRenderer.getInstance().takePicture();
			}
		}
	}



	/**
	 * 切换动态滤镜
	 *
	 * @param filterIndex 动态滤镜的下标
	 */
	private void changeDynamicColor(int filterIndex) {
		// filterIndex must be a valid index into FilterHelper's list, otherwise list.get throws.
		List<ResourceData> list = FilterHelper.getFilterList();
		String dir = FilterHelper.getFilterDirectory(mActivity) + File.separator
				+ list.get(filterIndex).unzipFolder;

		DynamicColor color = null;
		try {
			// If decoding fails the exception is printed and null is passed to the renderer.
			color = ResourceJsonCodec.decodeFilterData(dir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PreviewRenderer.getInstance().changeDynamicFilter(color);
	}

	/**
	 * Returns the text after the last dot of the trimmed name: "photo.jpg" → "jpg", "a.b.png" →
	 * "png", ".png" → "png"; a name with no dot returns "".
	 */
	public static String getFormatName(String fileName) {
		String[] strs = fileName.trim().split("\\.");
		if (strs.length >= 2) {
			return strs[strs.length - 1];
		}
		return "";
	}


	/**
	 * 渲染请求
	 */
	private void requestRender() {
		PreviewRenderer.getInstance().requestRender();
	}

	/**
	 * 初始化人脸识别
	 */
	private void initTracker() {
		FaceTracker.getInstance().setFaceCallback(mFaceTrackerCallback).previewTrack(true).initTracker();
	}

	/**
	 * 释放人脸识别
	 */
	private void releaseFaceTracker() {
		FaceTracker.getInstance().destroyTracker();
	}

	/**
	 * 准备人脸识别
	 */
	private void prepareTracker() {
		// Needs the preview size and orientation that CameraParam holds once the camera has
		// opened, so it is called from onCameraOpened.
		FaceTracker.getInstance().setBackCamera(mCameraParam.backCamera)
				.prepareFaceTracker(mActivity, mCameraParam.orientation,
						mCameraParam.previewWidth, mCameraParam.previewHeight);
	}

	/**
	 * 预览区域的单击、双击事件
	 */
	private CainSurfaceView.OnMultiClickListener mMultiClickListener = new CainSurfaceView.OnMultiClickListener() {
		@Override
		public void onSurfaceSingleClick(float x, float y) { // 单击拍照或对焦
			// When touch-to-shoot is on, a single tap takes the picture like the shutter button,
			// including the delay; otherwise it focuses on the tapped point.
			if (CameraParam.getInstance().touchTake) {
				takePicture();
			} else {
				if (CameraEngine.getInstance().getCamera() != null) {// 检查焦点模式
					Camera.Parameters params = CameraEngine.getInstance().getCamera().getParameters();
					List<String> modes = params.getSupportedFocusModes();
					if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
						// The touch point is given in view pixels together with the surface size,
						// so getFocusArea can map it into the camera's focus coordinates.
						CameraEngine.getInstance().setFocusArea(CameraEngine.getFocusArea((int) x, (int) y,
								mCameraSurfaceView.getWidth(), mCameraSurfaceView.getHeight(), FocusSize));

						mMainHandler.post(new Runnable() {
							@Override
							public void run() {
								mCameraSurfaceView.showFocusAnimation();
							}
						});
					}
				}
			}
		}

		@Override
		public void onSurfaceDoubleClick(float x, float y) { // 双击切换前后摄像头

			// A double tap toggles between the front and back camera through the renderer.
			switchCamera();


		}


	};

	private AspectFrameLayout mAspectLayout;


	private PopupSettingView.StateChangedListener mStateChangedListener = new PopupSettingView.StateChangedListener() {

		@Override
		public void flashStateChanged(boolean openFlash) { // 闪光灯
			CameraEngine.getInstance().setFlashLight(openFlash);
		}

		@Override
		public void onOpenCameraSetting() { // 相机设置
			if (mPageListener != null) {
				mPageListener.onOpenCameraSettingPage();
			}
		}

		@Override
		public void delayTakenChanged(boolean takeDelay) { // 拍摄延时
			mCameraParam.takeDelay = takeDelay;
		}

		@Override
		public void luminousCompensationChanged(boolean luminousEnhancement) {
			mCameraParam.luminousEnhancement = luminousEnhancement;
			// Reapplied at once so the window brightness follows the toggle without waiting for
			// onResume.
			enhancementBrightness();
		}

		@Override
		public void touchTakenChanged(boolean touchTaken) {
			mCameraParam.touchTake = touchTaken;
		}

		@Override
		public void changeEdgeBlur(boolean show) {// 边缘虚化
			PreviewRenderer.getInstance().changeEdgeBlurFilter(show);

		}

	};

	private RatioImageView.OnRatioChangedListener mRatioChangedListener = new RatioImageView.OnRatioChangedListener() {
		@Override
		public void onRatioChanged(AspectRatio ratio) {
			// The ratio is stored first; the posted runnable then resizes the layout, reopens the
			// camera with the new ratio and gives the renderer the surface's current size.
			mCameraParam.setAspectRatio(ratio);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					mAspectLayout.setAspectRatio(mCameraParam.currentRatio);
					PreviewRenderer.getInstance().reopenCamera();
					adjustBottomView();
					PreviewRenderer.getInstance().surfaceSizeChanged(mCameraSurfaceView.getWidth(), mCameraSurfaceView.getHeight());
					LogUtils.d(mCameraSurfaceView.getWidth() + "--" + mCameraSurfaceView.getHeight());
				}
			});
		}
	};

	private OnCaptureListener mCaptureCallback = new OnCaptureListener() {
		@Override
		public void onCapture(final ByteBuffer buffer, final int bufferWidth, final int bufferHeight) {
			// The save and the page callback run on the main thread; the file is written even when
			// no page listener is set.
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					String path = PathConstraints.getImageCachePath(mActivity);
					BitmapUtils.saveBitmap(path, buffer, bufferWidth, bufferHeight);

					if (mPageListener != null) {
						// The bean already holds the sensor values set in onSensorChanged, so the
						// edit page receives them together with the saved file.
						mImageInfosBean.setImageName(new File(path).getName());
						mImageInfosBean.setPath(path);
						mPageListener.onOpenImageEditPage(mImageInfosBean);
					}
				}
			});

		}
	};

	private OnCameraCallback mCameraCallback = new OnCameraCallback() {
		@Override
		public void onCameraOpened() {
			prepareTracker(); // 在相机打开之后再开始人脸追踪的准备工作
		}

		@Override
		public void onPreviewCallback(byte[] data) {
			// Every preview frame goes to the face tracker with the preview size from CameraParam,
			// and then a render is requested.
			FaceTracker.getInstance().trackFace(data, mCameraParam.previewWidth, mCameraParam.previewHeight);
			requestRender(); // 请求渲染线程完成一次渲染更新
		}
	};

	private FaceTrackerCallback mFaceTrackerCallback = new FaceTrackerCallback() {
		@Override
		public void onTrackingFinish() {
			// A render is requested again once tracking finishes, so each frame can be drawn with
			// its tracking result.
			requestRender(); // 请求渲染线程完成一次渲染更新
		}
	};

	/*相机参数*/
	private CameraParam mCameraParam = CameraParam.getInstance();

	private void registerHomeReceiver() {
		if (mActivity != null) {
			IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close; only the
			// "homekey" reason is acted on.
			mActivity.registerReceiver(mHomePressReceiver, homeFilter);
		}
	}

	private void unRegisterHomeReceiver() {
		if (mActivity != null) {
			mActivity.unregisterReceiver(mHomePressReceiver);
		}
	}

	/**
	 * 监听Home键的广播
	 */
	private BroadcastReceiver mHomePressReceiver = new BroadcastReceiver() {
		private final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Recording is canceled only when the reason extra equals "homekey"; a missing or
			// empty reason is ignored.
			if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (TextUtils.isEmpty(reason)) {
					return;
				}

				if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) { // Home键
					// 如果处于录制状态则取消当前录制
					if (PreviewRecorder.getInstance().isRecording()) {
						PreviewRecorder.getInstance().cancelRecording();
					}
				}
			}
		}
	};


	private static final String FRAGMENT_DIALOG = "dialog";

	/**
	 * The listener opens the camera settings and image edit pages; it is cleared in onDestroy, and
	 * all callers check it for null.
	 */
	public void setOnPageOperationListener(OnPageOperationListener listener) {
		mPageListener = listener;
	}

}

/*
 * Camera screen that only lets the user take a water picture once the phone is held at a set pitch
 * and turned to a heading derived from a solar angle. After the storage and camera permissions are
 * granted, the views are bound, the orientation sensor is registered, a vertical ruler is built
 * after a delay and the solar angle is computed from the current time and the configured
 * coordinates. Each sensor event scrolls the ruler to match the pitch, rotates the compass dial
 * and a reference icon, and records both angles in mLocalMedia. It also steps through two one-time
 * guide overlays and enables the shutter only while both alignments hold. The shutter grabs a
 * single preview frame, then decodes and rotates it on a worker thread, saves it as a JPEG and
 * passes the result to handlerResult.
 */
package com.obtavio.waterpicture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtavio.basic.utils.DateUtil;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.waterpicture.camera.camera.CameraPreview;
import com.obtavio.waterpicture.camera.camera.CameraUtils;
import com.obtavio.waterpicture.camera.global.Constant;
import com.obtavio.waterpicture.camera.utils.FileUtils;
import com.obtavio.waterpicture.camera.utils.ImageUtils;
import com.obtavio.waterpicture.camera.utils.SolarAngle;
import com.obtavio.waterpicture.permissions.RxPermissions;
import com.obtavio.waterpicture.screenfit.AutoLinearLayout;
import com.obtavio.waterpicture.screenfit.AutoRelativeLayout;
import com.github.easyguide.EasyGuideManager;
import com.github.easyguide.layer.AbsGuideLayer;
import com.github.easyguide.layer.CommonGuideLayer;
import com.github.easyguide.layer.Location;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PictureSelectorActivity extends PictureBaseActivity implements View.OnClickListener, SensorEventListener {
    private RxPermissions rxPermissions;
    private AutoLinearLayout vruler_layout;
    private ScrollView mScrollView;
    private ImageView mFangxiang;
    private ImageView mFangxiangIcon;

    private TextView mBtnShutter;
    private AutoRelativeLayout fangxiang_left;
    private AutoRelativeLayout bottom_lyout;
    private View mSuoding;
    private CameraPreview mCameraPreview;
    /**
     * Height of the ruler's inner layout, read once the ruler is built. While it is 0,
     * onSensorChanged skips scrolling.
     */
    private int vruler_height = 0;

    //传感器
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Solar angle from getAzimuthAngle. 0 means not yet computed, and onSensorChanged hides the
     * dial while it is 0.
     */
    private double mAzimuthAngle = 0;

    private AutoLinearLayout base_titlebar_back;
    private TextView base_titlebar_text;

    /**
     * Holds the latest compass and pitch angles from the sensor and, after a shot, the saved file
     * path and type. It is then handed to handlerResult.
     */
    public LocalMedia mLocalMedia;

    /**
     * Copied from config in initView and later fed to the solar calculation in getAzimuthAngle.
     */
    public double mLongitude;
    public double mLatitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        rxPermissions = new RxPermissions(this);
        // Permissions and view setup happen on a fresh launch and on recreation alike. onStart and
        // onStop guard against a preview not yet bound.
        {
            rxPermissions
                    .request("android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.CAMERA")
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Views are bound before initData runs because its steps read
                            // bottom_lyout, fangxiang_left and the other views assigned in
                            // initView.
                            if (aBoolean) {
                                initView();
                                initData();
                            } else {
                                // Without these permissions the screen can't work, so it shows a
                                // message and closes.
                                showToast(getString(R.string.picture_camera));
                                closeActivity();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public void initView() {
        this.mLongitude = config.longitude;
        this.mLatitude = config.latitude;
        Log.d("TAG", "坐标-" + this.mLongitude + "-" + this.mLatitude);
        mLocalMedia = new LocalMedia();

        this.base_titlebar_back = (AutoLinearLayout) findViewById(R.id.titlebar_back);
        this.base_titlebar_text = (TextView) findViewById(R.id.titlebar_text);
        this.base_titlebar_text.setText("水体拍摄");


        mCameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        mCameraPreview.setOnClickListener(this);
        mBtnShutter = (TextView) findViewById(R.id.btn_shutter);
        bottom_lyout = (AutoRelativeLayout) findViewById(R.id.bottom_lyout);
        fangxiang_left = (AutoRelativeLayout) findViewById(R.id.fangxiang_left);
        mSuoding = findViewById(R.id.suoding);
        mBtnShutter.setOnClickListener(this);
        this.base_titlebar_back.setOnClickListener(this);
    }


    public void initData() {
        // The guard keeps a second initData call from registering the listener again.
        if (sensorManager == null || sensor == null) {
            initSensor();
        }
        // initRule must run before guide1, because it assigns mScrollView, the view that guide1
        // highlights.
        initRule();
        initFangxiang();
        // A failure while showing the first guide is caught so that it doesn't stop the screen
        // from starting.
        try {
            guide1();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private EasyGuideManager guide1;
    private EasyGuideManager guide2;

    /**
     * First guide, for the pitch step: it dims the screen, highlights the ruler and places text to
     * its right. Dismissing it stores "guide3" as true, so later launches return at once.
     * onSensorChanged dismisses it once the pitch enters the target band.
     */
    private void guide1() {
        if (PrefUtils.getInstance(this).getBoolean("guide3", false)) {
            return;
        }

        View guideView = LayoutInflater.from(this).inflate(R.layout.view_guide, null);
        ImageView imageView = (ImageView) guideView.findViewById(R.id.guide_iv);
        TextView textView = (TextView) guideView.findViewById(R.id.guide_tv);
        imageView.setImageResource(R.drawable.guide_1);
        textView.setText("上下旋转手机\n将绿线与绿色箭头对齐");

        guide1 = new EasyGuideManager(this);

        CommonGuideLayer Layer1 = new CommonGuideLayer(this)
                .addHighlightTarget(mScrollView)
                .withExtraView(guideView, -100, 50, Location.TO_RIGHT);
        Layer1.setBackgroundColor(Color.parseColor("#aa000000"));

        Layer1.setOnDismissListener(new AbsGuideLayer.OnLayerDismissListener() {
            @Override
            public void onDismiss() {
                PrefUtils.getInstance(PictureSelectorActivity.this).put("guide3", true);
            }
        });

        guide1.addLayer(Layer1);
        guide1.show();
    }

    /**
     * Second guide, for the heading step, anchored above the dial's container with offsets scaled
     * by PxTransUtils. onSensorChanged calls this on every event inside the pitch band, so the
     * field check stops a new overlay being built each time. The "guide4" preference stops it on
     * later launches.
     */
    private void guide2() {
        if (null != this.guide2) {
            return;
        }
        if (PrefUtils.getInstance(this).getBoolean("guide4", false)) {
            return;
        }
        View guideView = LayoutInflater.from(this).inflate(R.layout.view_guide, null);
        ImageView imageView = (ImageView) guideView.findViewById(R.id.guide_iv);
        TextView textView = (TextView) guideView.findViewById(R.id.guide_tv);
        imageView.setImageResource(R.drawable.guide_2);
        textView.setText("左右旋转手机\n将圆盘与绿色箭头对齐\n 都对齐后点击拍摄");

        this.guide2 = new EasyGuideManager(this);

        CommonGuideLayer Layer1 = new CommonGuideLayer(this)
                .addHighlightTarget(fangxiang_left)
                .withExtraView(guideView, -(int) PxTransUtils.auto2px(this, 100), (int) PxTransUtils.auto2px(this, 200),
                        Location.TO_TOP);
        Layer1.setBackgroundColor(Color.parseColor("#aa000000"));

        Layer1.setOnDismissListener(new AbsGuideLayer.OnLayerDismissListener() {
            @Override
            public void onDismiss() {
                PrefUtils.getInstance(PictureSelectorActivity.this).put("guide4", true);
            }
        });

        this.guide2.addLayer(Layer1);
        this.guide2.show();
    }

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //注册方向传感器，并设定传感器向应用中输出的时间间隔类型是最快的
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // SENSOR_DELAY_FASTEST gives the highest event rate, so onSensorChanged and all of its
        // view updates run very often. For this sensor type, values[0] is the azimuth and
        // values[1] the pitch.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    boolean isFirst = true;

    /**
     * The ruler is built 300 ms later through a Handler on the main thread. Until then
     * vruler_height is 0 and no scrolling happens.
     */
    private void initRule() {
        mScrollView = (ScrollView) findViewById(R.id.vruler);
        vruler_layout = (AutoLinearLayout) findViewById(R.id.vruler_layout);

        //延迟构建刻度
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                constructRuler();
            }
        }, 300);
    }

    /**
     * 注入子view
     */
    private void constructRuler() {
        // The scroll view is moved only by code, from the pitch. Consuming every touch keeps the
        // user from scrolling it away.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //屏蔽手动滑动
                return true;
            }
        });
        // Adds 35 units with index 17 in the middle: 17 down markers come before the line marker
        // and 17 up markers after it, so the line sits at the centre of the layout.
        for (int i = 0; i < 35; ++i) {
            View child = LayoutInflater.from(this).inflate(R.layout.vrulerunit, null);
            ImageView icon = (ImageView) child.findViewById(R.id.icon);
            if (i < 17) {
                icon.setBackgroundResource(R.drawable.down);
            } else if (i > 17) {
                icon.setBackgroundResource(R.drawable.up);
            } else {
                icon.setBackgroundResource(R.drawable.line);
            }

            vruler_layout.addView(child);
        }
        // Posted so the height is read after the added children have been laid out. Until this
        // runs, vruler_height stays 0.
        vruler_layout.post(new Runnable() {
            @Override
            public void run() {
                vruler_height = vruler_layout.getHeight();
            }
        });
    }

    private void initFangxiang() {
        mFangxiang = (ImageView) findViewById(R.id.fangxiang);
        //加载指南针图片
        mFangxiangIcon = (ImageView) findViewById(R.id.fangxiang_icon);
        // Runs after the dial has been laid out, so bottom_lyout already has a height.
        // fangxiang_left becomes a square with that height as its side; for example, a 300 px
        // bottom bar gives a 300 by 300 container.
        mFangxiang.post(new Runnable() {
            @Override
            public void run() {
                mAzimuthAngle = getAzimuthAngle();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bottom_lyout.getHeight(), bottom_lyout.getHeight());
                fangxiang_left.setLayoutParams(lp);
            }
        });
    }

    /**
     * Solar angle from the current local time, latitude, longitude and time zone. It is stored in
     * mAzimuthAngle and a result of 0 is computed once more, for the next second.
     */
    private double getAzimuthAngle() {
        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;


        SolarAngle solarAngle = new SolarAngle();
        // The pattern yields six dash-separated numeric fields in the order year, month, day,
        // hour, minute, second, which fixes the indices read below.
        String curDate = DateUtil.getCurDateStr("yyyy-MM-dd-HH-mm-ss");
        String[] temp = curDate.split("-");
        year = Integer.parseInt(temp[0]);
        month = Integer.parseInt(temp[1]);
        day = Integer.parseInt(temp[2]);
        hour = Integer.parseInt(temp[3]);
        minute = Integer.parseInt(temp[4]);
        second = Integer.parseInt(temp[5]);

        // Day of the year, passed to the solar calculation together with the date and time fields.
        int iTotalDay = solarAngle.GetDayOfYear(year, month, day);
        double lfSolarAngle = solarAngle.GetSolarAngle(year, month, day, hour, minute, second, this.mLatitude, this.mLongitude, DateUtil.getTimeZone(), iTotalDay);//得出太阳角度
        if (lfSolarAngle == 0) {//有可能会算错，重新算一次
            lfSolarAngle = solarAngle.GetSolarAngle(year, month, day, hour, minute, second + 1, this.mLatitude, this.mLongitude, DateUtil.getTimeZone(), iTotalDay);
        }
        this.mAzimuthAngle = lfSolarAngle;
        return lfSolarAngle;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Rounds to two decimals. For example, 123.456 times 100 is 12345.6, Math.round gives
        // 12346, and dividing by 100 gives 123.46.
        float azimuth = (float) Math.round(event.values[0] * 100) / 100;
        this.isFirst = false;
        float xAngle = (float) Math.round(event.values[1] * 100) / 100;//x轴的角度
        // Every event overwrites both angles, so mLocalMedia holds the latest reading when a photo
        // is taken.
        mLocalMedia.setDirectionalAngle(azimuth);//指南针的方向角度
        mLocalMedia.setRollingAngle(xAngle);
        //以下是上下旋转手机时刻度的滚动
        if (vruler_height != 0) {
            //指向绿点默认的高度
            float one = vruler_height / 2;
            //每度对应的距离
            float bi = (one - PxTransUtils.auto2px(this, 640)) / 180;
            //-45减去标线角度就是偏移的角度
            float rotationXAngle = Math.abs(-45 - xAngle);
            // One starts at half the ruler height, bi is pixels per degree, and rotationXAngle is
            // the distance from -45. A pitch of -45 leaves one unchanged. A pitch of 0 gives 45
            // and subtracts 45 times bi, while -90 also gives 45 but adds it. A fixed header
            // offset is then subtracted before scrolling.
            if (xAngle < 135 && xAngle >= -45) {
                one -= bi * rotationXAngle;
            } else if (xAngle < -45 && xAngle >= -180) {
                one += bi * rotationXAngle;
            } else if (xAngle < 180 && xAngle >= 135) {
                one += bi * rotationXAngle;
            }
            //减去头部的高度
            mScrollView.smoothScrollTo(0, (int) (one - PxTransUtils.auto2px(this, 640 + 30)));
        }
        // mAzimuthAngle stays 0 until the posted runnable in initFangxiang has computed it, so the
        // dial is hidden until then.
        if (mAzimuthAngle == 0) {
            mFangxiang.setVisibility(View.INVISIBLE);
        } else {
            mFangxiang.setVisibility(View.VISIBLE);
        }
        // The dial turns opposite to the heading; for example, an azimuth of 30 gives a rotation
        // of 330.
        mFangxiang.setRotation(360 - azimuth);//设置显示图标的角度

        // Reference icon angle, with 360 added when the value is negative. A solar angle of 300
        // gives 180 - 300 + 45 = -75, which becomes 285; a solar angle of 90 gives 135.
        float a = (float) (180 - mAzimuthAngle + 45);
        if (a < 0) {
            a = a + 360;
        }
        mFangxiangIcon.setRotation(a);//返回正南的角度

        //以下是左右旋转时对齐绿色箭头
        double iIntervalAngle, iIntervalAngle_L;

        // iIntervalAngle is the absolute gap between the two rotations, and iIntervalAngle_L is
        // the gap to the icon angle shifted by 270. Either gap within 10 of 0 or of 360 counts as
        // aligned. With the icon at 285, a dial at 330 gives 45 and 225, so it is not aligned; a
        // dial at 290 gives 5, so it is.
        if (mFangxiang.getRotation() > mFangxiangIcon.getRotation())//指南针图标高于正南图标
        {
            iIntervalAngle = mFangxiang.getRotation() - mFangxiangIcon.getRotation();
        } else {//指南针图标小于正南图标
            iIntervalAngle = mFangxiangIcon.getRotation() - mFangxiang.getRotation();
        }
        if (mFangxiang.getRotation() > mFangxiangIcon.getRotation() + 360 - 90) {
            iIntervalAngle_L = (mFangxiang.getRotation() - (mFangxiangIcon.getRotation() + 360 - 90));
        } else {
            iIntervalAngle_L = mFangxiangIcon.getRotation() + 360 - 90 - mFangxiang.getRotation();
        }
        iIntervalAngle = iIntervalAngle % 360;
        iIntervalAngle_L = iIntervalAngle_L % 360;

        try {
            // A pitch strictly between -50 and -40 counts as level with the ruler's line. Entering
            // that band dismisses the first guide and opens the second.
            if (xAngle > -50 && xAngle < -40) {
                if (null != this.guide1) {
                    this.guide1.dismiss();
                }
                this.guide2();
            }
            // Heading alignment dismisses the second guide. guide2 can still be null here if the
            // pitch band has not been entered yet.
            if ((iIntervalAngle <= 10 && iIntervalAngle >= 0) || (iIntervalAngle <= 360 && iIntervalAngle >= 350) || (iIntervalAngle_L <= 10 && iIntervalAngle_L >= 0) || (iIntervalAngle_L <= 360 && iIntervalAngle_L >= 350)) {
                if (null != this.guide2) {
                    this.guide2.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The shutter is enabled only when pitch and heading match within the same event. Any
        // later event that breaks either one turns the frame and button gray and disables the
        // shutter again.
        if (xAngle > -50 && xAngle < -40 && ((iIntervalAngle <= 10 && iIntervalAngle >= 0) || (iIntervalAngle <= 360 && iIntervalAngle >= 350) || (iIntervalAngle_L <= 10 && iIntervalAngle_L >= 0) || (iIntervalAngle_L <= 360 && iIntervalAngle_L >= 350))) {
            this.mSuoding.setBackgroundResource(R.drawable.corners_green_line_10px);
            this.mBtnShutter.setBackgroundResource(R.drawable.btn_orange_selector);
            mBtnShutter.setEnabled(true);
        } else {
            this.mSuoding.setBackgroundResource(R.drawable.corners_gray_line_10px);
            this.mBtnShutter.setBackgroundResource(R.drawable.btn_gray_selector);
            mBtnShutter.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: back closes the screen, tapping the preview focuses, and the
        // shutter takes a photo.
        int id = v.getId();
        if (id == R.id.titlebar_back) {
            //返回
            this.closeActivity();
        } else if (id == R.id.camera_preview) {
            mCameraPreview.focus();
        } else if (id == R.id.btn_shutter) {
            takePhoto();
        }
    }

    private void takePhoto() {
        // 设置禁止多次点击拍照按钮、聚焦
        mCameraPreview.setEnabled(false);
        // 拍照
        Camera camera = CameraUtils.getCamera();
        // Only the next preview frame is delivered. Its size is read before stopPreview, which
        // freezes the preview on the shot.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                final Camera.Size size = camera.getParameters().getPreviewSize();
                camera.stopPreview();

                // Decoding and saving run on a new thread so the main thread isn't held up. data
                // and size are final so the thread can use them.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int previewWidth = size.width;
                        int previewHeight = size.height;

                        Bitmap bitmap = ImageUtils.getBitmapFromByte(data, previewWidth, previewHeight);
                        confirm(bitmap);
                    }
                }).start();
            }
        });
    }

    private void setCropLayout() {
        mCameraPreview.setVisibility(View.GONE);

    }


    private void setTakePhotoLayout() {
        mCameraPreview.setVisibility(View.VISIBLE);

        mCameraPreview.focus();
    }

    private void confirm(Bitmap bitmap) {
        // The frame is turned 90 degrees before saving. A null decode skips the rotation and goes
        // to the failure branch.
        bitmap = bitmap == null ? null : rotateImage(bitmap, 90);
        if (bitmap == null) {
            // confirm runs on a worker thread, so the toast is posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "拍摄失败", Toast.LENGTH_SHORT).show();
                }
            });
            // finish() closes the activity after the toast is queued, so no result is handed on.
            finish();
            return;
        }

        // The file name joins the root directory, a fixed prefix and the current time in
        // milliseconds. If the directory can't be made or the save returns false, no result is
        // delivered and the activity stays open.
        if (FileUtils.createOrExistsDir(Constant.DIR_ROOT)) {
            String filePath = new StringBuffer().append(Constant.DIR_ROOT)
                    .append("WildmaIDCardCamera")
                    .append(".temp_")
                    .append(System.currentTimeMillis())
                    .append(".jpg").toString();
            if (ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG)) {
                mLocalMedia.setPath(filePath);
                mLocalMedia.setPictureType("jpg");
                handlerResult(mLocalMedia);
            }

        }
    }

    /**
     * Builds a filtered, rotated copy. For 90 degrees the width and height swap, so 640 by 480
     * becomes 480 by 640.
     */
    public Bitmap rotateImage(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCameraPreview != null) {
            mCameraPreview.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCameraPreview != null) {
            mCameraPreview.onStop();
        }
    }


    /**
     * Unregistering stops sensor events once the activity is gone. sensorManager is still null if
     * the permissions were refused, since initSensor runs only after they are granted.
     */
    @Override
    protected void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }
}

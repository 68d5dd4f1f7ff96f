/*
 * Runs a map screen that tracks the device location and collects a water-quality record
 * (coordinates, smell, weather, remark and up to a few photos), then uploads it. AMap calls
 * activate() to start a single location fix; onLocationChanged() stores that fix in
 * mLatitude/mLongitude/mAddress and fills the coordinate fields only if they are empty. Photos
 * come back through onActivityResult (request 188), dataRefresh or the preview camera, and each is
 * inserted just before a trailing null slot in selectImgList. publishImg() checks the fields,
 * builds an UpLoadImgDto, sends it with MineApiClient.appData and resets the form on success. A
 * bottom panel slides between open and closed through changeWindow(), and a one-time guide overlay
 * is shown at the end of each slide until it has been dismissed.
 */
package com.obtavio.newanalysis.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.ImageInfosBean;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.FileUtils;
import com.obtavio.basic.utils.GsonUtils;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.newanalysis.R;
import com.obtavio.newanalysis.adapter.NewImageAdapter;
import com.obtavio.newanalysis.api.MineApiClient;
import com.obtavio.newanalysis.dto.UpLoadImgDto;
import com.obtavio.newanalysis.entity.UpLoadImgResult;
import com.obtavio.newanalysis.tools.SuccessDialog;
import com.obtavio.newanalysis.tools.UiGoto;
import com.obtavio.newanalysis.tools.spinner.NiceSpinner;
import com.obtavio.newanalysis.widget.InputTextMsgDialog;
import com.obtavio.recording.camera.engine.PreviewEngine;
import com.obtavio.recording.camera.engine.model.AspectRatio;
import com.obtavio.recording.camera.engine.model.GalleryType;
import com.obtavio.recording.camera.fragment.CombineVideoDialogFragment;
import com.obtavio.recording.camera.listener.OnGallerySelectedListener;
import com.obtavio.recording.camera.listener.OnPreviewCaptureListener;
import com.obtavio.recording.imageedit.activity.ImageEditActivity;
import com.obtavio.recording.mediascan.engine.MediaScanEngine;
import com.obtavio.recording.mediascan.listener.OnCaptureListener;
import com.obtavio.recording.mediascan.listener.OnMediaSelectedListener;
import com.obtavio.recording.mediascan.loader.impl.GlideMediaLoader;
import com.obtavio.recording.mediascan.model.MimeType;
import com.obtavio.recording.videoedit.activity.VideoCropActivity;
import com.obtavio.waterpicture.LocalMedia;
import com.obtavio.waterpicture.WaterPictureManager;
import com.github.easyguide.EasyGuideManager;
import com.github.easyguide.layer.AbsGuideLayer;
import com.github.easyguide.layer.CommonGuideLayer;
import com.github.easyguide.layer.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the map's LocationSource, so the map drives activate/deactivate, and as the
 * AMapLocationListener that receives each fix from the location client.
 */
public class HomeFragment extends BaseFragment implements LocationSource, AMapLocationListener {

    /**
     * Creates the fragment with the given string stored in its arguments under the key "param".
     */
    public static HomeFragment getInstance(String param) {
        HomeFragment mFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    private MapView mMapView;
    private AMap mAMap; //地图控制器对象

    /**
     * Set by activate and cleared by deactivate; while it is null, onLocationChanged ignores every
     * fix.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate, then stopped, destroyed and set back to null in deactivate, so a
     * later activate builds a fresh client.
     */
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    @BindView(R.id.longitude)
    TextView mLongitudeTv;
    @BindView(R.id.latitude)
    TextView mLatitudeTv;

    @BindView(R.id.remark)
    EditText mRemark;
    /**
     * Coordinates of the last successful fix, 0.0 until one arrives; mapLoc, the camera launchers
     * and the upload's map fields all read them.
     */
    private double mLatitude;
    private double mLongitude;
    private String mAddress;

    @BindView(R.id.imgs_gv)
    GridView mImgsGv;
    @BindView(R.id.weidao_spinner)
    NiceSpinner mWeidaoSpinner;
    @BindView(R.id.weather_spinner)
    NiceSpinner mWeatherSpinner;
    @BindView(R.id.newbuilt_close_layout)
    ImageView mNewbuiltCloseLayout;
    @BindView(R.id.newbuilt_close_iv)
    ImageView mNewbuiltCloseIv;
    private NewImageAdapter mAdapter;
    /**
     * Vertical offset the panel slides to when closed; bottom (0) returns it to its laid-out
     * position when opened.
     */
    int top = (int) PxTransUtils.auto2px(504);
    int bottom = (int) PxTransUtils.auto2px(0);
    /**
     * Starts true so that the first changeWindow call, made from initData, slides the panel
     * closed.
     */
    boolean isOpened = true;
    /**
     * Filled in initTypeImage and used as the camera's output folder in checkPermissions.
     */
    public String CACHEPATH;
    @BindView(R.id.newbuilt_layout)
    RelativeLayout mNewbuiltLayut;
    /**
     * Holds the chosen photos followed by one null slot that the grid shows as the capture cell;
     * new photos are inserted at size() - 1 so the null stays last.
     */
    private List<ImageInfosBean> selectImgList = new ArrayList<>();
    public static int MAX_IMAGE = 3;
    private InputTextMsgDialog replyDialog;
    @BindView(R.id.longitude_layout)
    LinearLayout mLongitudeLayout;
    @BindView(R.id.latitude_layout)
    LinearLayout mLatitudeLayout;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.guide_step1)
    LinearLayout guide_step1;
    /**
     * Progress dialog for an upload; non-null only between publishImg showing it and either
     * callback dismissing it.
     */
    CombineVideoDialogFragment mCombineDialog;
    @BindView(R.id.context)
    LinearLayout mContext;
    @Override
    protected void onForceRefresh() {
        super.onForceRefresh();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMapView = view.findViewById(R.id.map);
        // The MapView must receive onCreate before getMap is called, and the other lifecycle
        // methods below forward to it in the same way.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.setTrafficEnabled(true);// 显示实时交通状况
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setLogoBottomMargin(-100);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // Zooms in by 8 levels relative to the map's starting zoom, and then switches to satellite
        // imagery.
        mAMap.moveCamera(CameraUpdateFactory.zoomBy(8));
        mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
    }



    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.change).setOnClickListener(this);
        view.findViewById(R.id.loc).setOnClickListener(this);
        mNewbuiltCloseIv.setOnClickListener(this);
        mContext.setOnClickListener(this);
        mLongitudeLayout.setOnClickListener(this);
        mLatitudeLayout.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mWeidaoSpinner.setTextColor(Color.BLACK);
        // Index 0 is a placeholder: publishImg rejects it, and the selected index itself is sent
        // as the smell value.
        List<String> smellOptions = new LinkedList<>(Arrays.asList("请选择", "无味","臭", "太臭"));
        mWeidaoSpinner.setSelectedIndex(0);
        mWeidaoSpinner.attachDataSource(smellOptions);
        mWeidaoSpinner.setTintColor(R.color.basic_gray_2b);


        mWeatherSpinner.setTextColor(Color.BLACK);
        List<String> weatherOptions = new LinkedList<>(Arrays.asList("请选择", "晴天", "多云","阴天"));
        mWeatherSpinner.setSelectedIndex(0);
        mWeatherSpinner.attachDataSource(weatherOptions);
        mWeatherSpinner.setTintColor(R.color.basic_gray_2b);
        // Order matters: the map location source is wired first, the panel then starts closing
        // (posted to the view's queue), and finally the photo grid gets its adapter and capture
        // slot.
        setUpMap();
        changeWindow();
        initTypeImage();

    }

    private void initTypeImage() {
        // Recomputed on every call, including the reset after a successful upload.
        CACHEPATH = FileUtils.getImageCacheDir(getActivity(),"temp_img").getAbsolutePath();
        mAdapter = new NewImageAdapter(getActivity());
        mImgsGv.setAdapter(mAdapter);
        // After selectImgList.clear() the size is 0, so the capture slot is added back; a list
        // already holding MAX_IMAGE items gets no slot.
        if (selectImgList.size() < MAX_IMAGE) {
            selectImgList.add(null);
        }
        mAdapter.setDataList(selectImgList);
        // A filled cell opens a preview of that photo's path; the null capture cell opens the
        // camera through checkPermissions.
        mImgsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (selectImgList.get(i) != null) {
                    //预览
                    UiGoto.gotoImageShow(getActivity(), selectImgList.get(i).getPath());
                } else {
                    //拍摄
                    checkPermissions();
                }
            }
        });
    }

    private void publishImg() {
        // Checks run in a fixed order (coordinates, smell, weather, then at least one photo) and
        // each failure shows a toast and returns before anything is sent.
        if(TextUtils.isEmpty(mLongitudeTv.getText())||TextUtils.isEmpty(mLatitudeTv.getText())){
            ToastUtils.showDef(getActivity(),"经纬度不能为空，请先定位");
            return;
        }
        if(mWeidaoSpinner.getSelectedIndex()==0){
            ToastUtils.showDef(getActivity(),"请选择水质气味");
            return;
        }

        if(mWeatherSpinner.getSelectedIndex()==0){
            ToastUtils.showDef(getActivity(),"请选择拍摄天气");
            return;
        }

        UpLoadImgDto upLoadImgDto = new UpLoadImgDto();
        // The record fields take the text shown in the coordinate boxes, which may have been typed
        // by hand, while the map fields take the last GPS fix; the two can differ.
        upLoadImgDto.setRecordLongitude(mLongitudeTv.getText().toString());
        upLoadImgDto.setRecordDimension(mLatitudeTv.getText().toString());
        upLoadImgDto.setRecordMapLongitude(String.valueOf(mLongitude));
        upLoadImgDto.setRecordMapDimension(String.valueOf(mLatitude));
        upLoadImgDto.setRecordRemark(mRemark.getText().toString());
        upLoadImgDto.setRecordMapLocation(mAddress);
        upLoadImgDto.setUserPhone(PrefUtils.getInstance(getActivity()).getUserInfo().getPhoneNumber());
        // Sends the spinner index as text, for example choosing the option at index 2 in the smell
        // list gives "2".
        upLoadImgDto.setRecordWaterSmell(String.valueOf(mWeidaoSpinner.getSelectedIndex()));
        upLoadImgDto.setRecordWeather(String.valueOf(mWeatherSpinner.getSelectedIndex()));

        upLoadImgDto.setRecordUserphoneBrand(android.os.Build.BRAND);
        upLoadImgDto.setRecordUserphoneModel(android.os.Build.MODEL);
        // Only non-null entries are collected, so the trailing capture slot is left out of both
        // the path list and the DTO image list.
        ArrayList<String> paths = new ArrayList<>();
        List<ImageInfosBean> imageList = new ArrayList<>();
        if(selectImgList!=null){
            for (int i=0;i<selectImgList.size();i++){
               if(selectImgList.get(i)!=null){
                   paths.add(selectImgList.get(i).getPath());
                   imageList.add(selectImgList.get(i));
               }
            }
        }
        // With only the capture slot in the list, imageList is empty and nothing is uploaded.
        if(imageList.size()==0){
            ToastUtils.showDef(getActivity(),"请拍摄水体照片");
            return;
        }
        upLoadImgDto.setImageInfos(imageList);
        // The dialog is created and shown only while the field is null; both callbacks clear it.
        if (mCombineDialog == null) {
            mCombineDialog = CombineVideoDialogFragment.newInstance("提交中...");
            mCombineDialog.show(getChildFragmentManager(), "dialog");
        }
        // Submit stays disabled until one of the callbacks re-enables it, which blocks a second
        // upload while this one runs.
        mSubmit.setEnabled(false);
        MineApiClient.appData(this,upLoadImgDto,paths, new CallBack<UpLoadImgResult>() {
            @Override
            public void onSuccess(UpLoadImgResult result) {
                if (mCombineDialog != null) {
                    mCombineDialog.dismissAllowingStateLoss();
                    mCombineDialog = null;
                }
                mSubmit.setEnabled(true);
                SuccessDialog.showDialog(HomeFragment.this);
                // Tells the fragment registered as "DataListFragment" to reload after a new record
                // was stored.
                EventBus.getDefault().post(new DataRefreshEvent("Refresh","DataListFragment"));
                // Toggles the panel through the shared isOpened flag; if it was open, it slides
                // closed.
                changeWindow();
                selectImgList.clear();
                // The list was just cleared, so this builds a new adapter holding only the capture
                // slot.
                initTypeImage();
                mRemark.setText("");
                mWeidaoSpinner.setSelectedIndex(0);
                mWeatherSpinner.setSelectedIndex(0);
                // Writes the last fix back into the coordinate fields, replacing any hand-typed
                // values, and recentres the map.
                mapLoc();

            }

            @Override
            public void onError(String code, String msg) {
                if (mCombineDialog != null) {
                    mCombineDialog.dismissAllowingStateLoss();
                    mCombineDialog = null;
                }
                mSubmit.setEnabled(true);
                // Dialog and button are restored before the inherited error handling runs.
                super.onError(code, msg);
            }
        });
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 设置定位监听
        mAMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The accuracy circle is given a transparent stroke of zero width and a transparent fill,
        // so only the custom icon marks the device position.
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_icon));// 设置小蓝点的图标

        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0.0f);

        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));

        mAMap.setMyLocationStyle(myLocationStyle);

        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        mAMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }


    /**
     * Base options for the location client; activate switches this to a single fix, so the
     * 2-second interval is not used for repeated updates.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.change:
                // Satellite goes back to normal; any other type steps to the next map-type
                // constant, so starting from satellite the button alternates between normal and
                // satellite.
                if (mAMap.getMapType() == AMap.MAP_TYPE_SATELLITE) {
                    mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
                } else {
                    mAMap.setMapType(mAMap.getMapType() + 1);
                }
                break;
            case R.id.latitude_layout:
                // Each tap builds a new dialog; only non-empty input is written to the field, and
                // the map marker is placed once both coordinates are set.
                replyDialog = new InputTextMsgDialog(getActivity(), R.style.dialog_center);
                replyDialog.setIsLatitude(true);
                replyDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            mLatitudeTv.setText(msg);
                            customLoc();
                        }
                    }
                });
                replyDialog.show();
                break;
            case R.id.loc:
                // Discards typed coordinates in favour of the last GPS fix.
                mapLoc();
                break;
            case R.id.longitude_layout:
                replyDialog = new InputTextMsgDialog(getActivity(), R.style.dialog_center);
                replyDialog.setIsLatitude(false);
                replyDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            mLongitudeTv.setText(msg);
                            customLoc();
                        }
                    }
                });
                replyDialog.show();
                break;
            case R.id.newbuilt_close_iv:
                changeWindow();
                break;
            case R.id.submit:
                publishImg();
                break;
        }
    }

    private void mapLoc() {
        // Before the first fix these values are 0.0, so the fields show "0.0" and the camera moves
        // to that point.
        mLongitudeTv.setText(String.valueOf(mLongitude));
        mLatitudeTv.setText(String.valueOf(mLatitude));
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(mLatitude, mLongitude)));
    }

    private void customLoc() {
        // The marker is placed once both fields hold a value; until then the map is left alone.
        if (TextUtils.isEmpty(mLatitudeTv.getText()) || TextUtils.isEmpty(mLongitudeTv.getText())) {
            return;
        }
        // Both fields are parsed as decimal numbers; each call adds a new draggable marker and
        // leaves the earlier markers on the map.
        LatLng latLng = new LatLng(Double.parseDouble(mLatitudeTv.getText().toString()), Double.parseDouble(mLongitudeTv.getText().toString()));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gps_icon);
        mAMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .draggable(true));
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(mLatitudeTv.getText().toString()), Double.parseDouble(mLongitudeTv.getText().toString()))));
    }

    private void checkPermissions() {
        // Opens the camera with the current fix attached and writes the image under CACHEPATH;
        // request code 188 is matched in onActivityResult.
        WaterPictureManager.create(getActivity())
                .openCamera()
                .setLongitude(mLongitude)
                .setLatitude(mLatitude)
                .setOutputCameraPath(CACHEPATH)
                .forResult(188);

    }

    private void previewCamera() {
        // Opens a 16:9 preview camera carrying the current fix; its gallery button opens a media
        // scan, and GIF selection is enabled only when the ALL gallery type is chosen.
        PreviewEngine.from(this)
                .setCameraRatio(AspectRatio.Ratio_16_9)
                .showFacePoints(false)
                .showFps(false)
                .setLatitude(mLatitude)
                .setLongitude(mLongitude)
                .setGalleryListener(new OnGallerySelectedListener() {
                    @Override
                    public void onGalleryClickListener(GalleryType type) {
                        scanMedia(type == GalleryType.ALL);
                    }
                })

                .setPreviewCaptureListener(new OnPreviewCaptureListener() {
                    @Override
                    public void onMediaSelectedListener(ImageInfosBean bean, GalleryType type) {
                        if (type == GalleryType.PICTURE) {
                            // Only pictures are kept, inserted before the trailing capture slot;
                            // any other media type is ignored.
                            selectImgList.add(selectImgList.size() - 1, bean);
                            mAdapter.setDataList(selectImgList);
                        }

                    }
                })
                .startPreview();
    }

    private void changeWindow() {
        // Posting to the view queue defers the toggle until the view has been laid out, so the
        // animations below run on measured views.
        mNewbuiltCloseIv.post(new Runnable() {
            @Override
            public void run() {
                if (isOpened) {
                    isOpened = false;
                    closeWindowAction();
                } else {
                    isOpened = true;
                    openWindowAction();
                }
            }
        });
    }

    private void openWindowAction() {
        // Turns the close icon from 45 to 180 degrees while the panel slides open.
        ObjectAnimator animation = ObjectAnimator.ofFloat(mNewbuiltCloseIv, "rotation", 45f, 180f);
        animation.setDuration(400);
        animation.start();
        // Slides the panel back to offset bottom (0) over 500 ms; when the slide ends, the second
        // guide is shown if it has not been dismissed yet.
        startAnimation(mNewbuiltLayut, 500, bottom);
    }

    public void closeWindowAction() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(mNewbuiltCloseIv, "rotation", 180f, 45f);
        animation.setDuration(300);
        animation.start();
        closeAnimation(mNewbuiltLayut, 400, top);
    }

    private void startAnimation(View target, int time, int top) {
        // With a single value, the animation starts from the view's current translationY.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationY", top);
        objectAnimator.setDuration(time);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //引导二
                if (!PrefUtils.getInstance(getActivity()).getBoolean("guide2", false)) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_guide, null);
                    view.findViewById(R.id.guide_iv).setVisibility(View.GONE);
                    ((TextView)view.findViewById(R.id.guide_tv)).setText("1.选择水质气味、天气\n2.点击加号进行拍照后提交");
                    EasyGuideManager easyGuideManager = new EasyGuideManager(getActivity());
                    CommonGuideLayer commonGuideLayer = new CommonGuideLayer(getActivity())
                            .addHighlightTarget(guide_step1)
                            .withExtraView(view,-100,0, Location.TO_TOP)
                            .addHighlightTarget(mImgsGv)
                            ;
                    // Semi-transparent black mask behind the highlighted smell/weather area and
                    // photo grid.
                    commonGuideLayer.setBackgroundColor(Color.parseColor("#aa000000"));
                    commonGuideLayer.setOnDismissListener(new AbsGuideLayer.OnLayerDismissListener() {
                        @Override
                        public void onDismiss() {
                            PrefUtils.getInstance(getActivity()).put("guide2", true);
                        }
                    });
                    easyGuideManager.addLayer(commonGuideLayer);
                    easyGuideManager.show();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
    }

    private void closeAnimation(View target, int time, int top) {
        // Always starts from 0, so the panel jumps to its open position before sliding down to
        // top, even if it was not fully open.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "translationY", 0, top);
        objectAnimator.setDuration(time);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //引导一
                if (!PrefUtils.getInstance(getActivity()).getBoolean("guide1", false)) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_guide, null);
                    view.findViewById(R.id.guide_iv).setVisibility(View.GONE);
                    ((TextView)view.findViewById(R.id.guide_tv)).setText("点击【+】按钮，展开录入面板");
                    EasyGuideManager easyGuideManager = new EasyGuideManager(getActivity());
                    CommonGuideLayer commonGuideLayer = new CommonGuideLayer(getActivity())
                            .addHighlightTarget(mNewbuiltCloseLayout)
                            .withExtraView(view,-100,0, Location.TO_TOP);
                    commonGuideLayer.setBackgroundColor(Color.parseColor("#aa000000"));
                    commonGuideLayer.setOnDismissListener(new AbsGuideLayer.OnLayerDismissListener() {
                        @Override
                        public void onDismiss() {
                            PrefUtils.getInstance(getActivity()).put("guide1", true);
                        }
                    });
                    easyGuideManager.addLayer(commonGuideLayer);
                    easyGuideManager.show();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops and releases the location client on every pause; after this, mListener is null and
        // no fix is applied until activate runs again.
        this.deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();

        // Usually already null here, because onPause ran deactivate, which releases and clears the
        // client.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }


    private void scanMedia(boolean enableGif) {
        // Shows both images and videos.
        scanMedia(enableGif, true, true);
    }

    private void scanMedia(boolean enableGif, boolean showImage, boolean showVideo) {
        // Shows four columns with a capture entry; the capture entry leads to previewCamera, and a
        // selection opens the video crop or image edit screen for the first chosen path.
        MediaScanEngine.from(this)
                .setMimeTypes(MimeType.ofAll())
                .ImageLoader(new GlideMediaLoader())
                .spanCount(4)
                .showCapture(true)
                .showImage(showImage)
                .showVideo(showVideo)
                .enableSelectGif(enableGif)
                .setCaptureListener(new OnCaptureListener() {
                    @Override
                    public void onCapture() {
                        previewCamera();
                    }
                })
                .setMediaSelectedListener(new OnMediaSelectedListener() {
                    @Override
                    public void onSelected(List<Uri> uri, List<String> path, boolean isVideo) {
                        if (isVideo) {
                            //视频
                            Intent intent = new Intent(getActivity(), VideoCropActivity.class);
                            // The two editors read their path under different extra keys: "path"
                            // for video and "Path" for images.
                            intent.putExtra("path", path.get(0));
                            LogUtils.d(path.get(0));
                            startActivity(intent);
                        } else {
                            //图片
                            Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                            intent.putExtra("Path", path.get(0));
                            startActivity(intent);
                        }
                    }
                }).scanMedia();
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate, or null fixes, are dropped.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
                mAddress = amapLocation.getAddress();
                // The fields are filled only while empty, so coordinates typed or reset by the
                // user are not overwritten by later fixes.
                if(TextUtils.isEmpty(mLongitudeTv.getText())){
                    mLongitudeTv.setText(String.valueOf(mLongitude));
                }
                if(TextUtils.isEmpty(mLatitudeTv.getText())){
                    mLatitudeTv.setText(String.valueOf(mLatitude));
                }
            } else {
                // A non-zero error code means the fix failed; the code and its message are only
                // logged.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but the client is built only when none exists.
        mListener = listener;
        if (mlocationClient == null) {
            // Uses the application context so the client is not tied to the activity instance.
            mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            mLocationOption = getDefaultOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为单次定位
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // Starts a single high-accuracy fix; the result arrives in onLocationChanged.
            mlocationClient.startLocation();
        }
    }


    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes any late fix a no-op in onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the reference lets the next activate create a new client.
        mlocationClient = null;
    }


    @Override
    public void dataRefresh(DataRefreshEvent event) {
        //判定自己
        if ("TAKE_PIC".equals(event.getStatus())){
            // The message carries an ImageInfosBean as JSON; an empty message adds nothing.
            if(!TextUtils.isEmpty(event.getMsg())){
                // The parsed photo is inserted before the capture slot, the same way as in
                // onActivityResult.
                ImageInfosBean bean = GsonUtils.fromJson(event.getMsg(), ImageInfosBean.class);
                selectImgList.add(selectImgList.size() - 1, bean);
                mAdapter.setDataList(selectImgList);
            }
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //判断为可用返回
        LogUtils.d(requestCode+"-"+resultCode);
            // Results that were cancelled or failed are ignored, and only request 188, from
            // checkPermissions, is handled.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 188:
                        // A null result shows a failure toast; otherwise the file name, path and
                        // the two capture angles (stored as strings) go into a new bean.
                        LocalMedia localMedia = WaterPictureManager.obtainMultipleResult(data);
                        if (localMedia != null) {
                            ImageInfosBean bean = new ImageInfosBean();
                            bean.setImageName(new File(localMedia.getPath()).getName());
                            bean.setPath(localMedia.getPath());
                            bean.setImageA(String.valueOf(localMedia.getDirectionalAngle()));
                            bean.setImageI(String.valueOf(localMedia.getRollingAngle()));
                            // Inserted at size() - 1 so the null capture slot remains the last
                            // grid cell.
                            selectImgList.add(selectImgList.size() - 1, bean);
                            mAdapter.setDataList(selectImgList);
                        } else {
                            ToastUtils.showDef(getActivity(),"获取图像失败");
                        }
                        break;

                }
            }
        // The superclass still receives every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}

/*
 * Exercises the camera screen that PreviewEngine opens from a fragment. Each test builds the
 * CameraActivity from the intent the host activity started and fakes surface creation. It then
 * feeds orientation sensor events, taps and clicks, and checks the shutter state, the captured
 * ImageInfosBean and camera switching. The capture listener installed in open() stores the bean in
 * the taken field. The CameraParam options the tests change are set back in tearDown or at the end
 * of a test.
 */
package com.obtavio.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtavio.TestSupport;
import com.obtavio.basic.AppManager;
import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.BaseScreensTest;
import com.obtavio.basic.HostActivity;
import com.obtavio.basic.entity.ImageInfosBean;
import com.obtavio.recording.camera.activity.CameraActivity;
import com.obtavio.recording.camera.engine.PreviewEngine;
import com.obtavio.recording.camera.engine.camera.CameraEngine;
import com.obtavio.recording.camera.engine.camera.CameraParam;
import com.obtavio.recording.camera.engine.model.AspectRatio;
import com.obtavio.recording.camera.engine.model.GalleryType;
import com.obtavio.recording.camera.fragment.CombineVideoDialogFragment;
import com.obtavio.recording.camera.listener.OnGallerySelectedListener;
import com.obtavio.recording.camera.listener.OnPreviewCaptureListener;
import com.obtavio.recording.camera.widget.CainSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecordingCameraTest {
    /**
     * Shadow of the system sensor manager, used to register the orientation sensor and to push
     * events to whatever listeners the camera screen registers.
     */
    private ShadowSensorManager sensors;
    private HostActivity host;
    /**
     * Bean handed to the preview capture listener; it stays null until a picture is taken.
     */
    private ImageInfosBean taken;

    @Before
    public void setUp() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // The orientation sensor is added before any screen starts, so getDefaultSensor finds it
        // both for the camera screen and for pitch().
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        taken = null;
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
        // CameraParam is reached through getInstance in every test, so the tap and delay options
        // are switched off again for the tests that follow.
        CameraParam.getInstance().touchTake = false;
        CameraParam.getInstance().takeDelay = false;
    }

    /** Opens the camera screen as the home form does, at Beijing. */
    private CameraActivity open() {
        BaseScreensTest.PlainFragment fragment = host.show(new BaseScreensTest.PlainFragment());
        PreviewEngine.from(fragment).setCameraRatio(AspectRatio.Ratio_16_9).showFacePoints(false).showFps(false)
                .setLatitude(39.9).setLongitude(116.4)
                .setGalleryListener(new OnGallerySelectedListener() {
                    @Override
                    public void onGalleryClickListener(GalleryType type) {
                    }
                })
                .setPreviewCaptureListener(new OnPreviewCaptureListener() {
                    @Override
                    public void onMediaSelectedListener(ImageInfosBean bean, GalleryType type) {
                        taken = bean;
                    }
                })
                .startPreview();
        // Robolectric records the start request instead of launching it, so the intent is read
        // back and the activity is built from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // 400 ms of main-looper time lets the screen's posted startup work run before the surface
        // is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        CainSurfaceView surface = surface(camera);
        // The shadow surface holder never reports creation on its own, so every registered
        // callback is told by hand that the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return camera;
    }

    private static CainSurfaceView surface(CameraActivity camera) {
        // The preview surface is the first child of the aspect-ratio layout.
        return (CainSurfaceView) ((ViewGroup) camera.findViewById(R.id.layout_aspect)).getChildAt(0);
    }

    private void pitch(float pitch) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Orientation values are azimuth, pitch and roll; only the pitch is set, with azimuth and
        // roll left at 0.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                manager.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[]{0, pitch, 0}).build());
    }

    private static int backgroundRes(View view) {
        // Returns the drawable resource id the view's background was created from, which is how
        // the shutter and lock colours are told apart.
        return ((ShadowDrawable) shadowOf(view.getBackground())).getCreatedFromResId();
    }

    private void tap(View view, long downTime) {
        // A down and an up 50 ms apart at (50, 50) make one short tap; downTime places it in time,
        // which matters for double-tap detection.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void previewEngineOpensTheCameraScreen() {
        CameraActivity camera = open();
        assertTrue(shadowOf(CameraEngine.getInstance().getCamera()).isPreviewing());
        assertEquals("拍摄水体", ((TextView) camera.findViewById(R.id.base_titlebar_text)).getText().toString());
        // The ruler and direction views are built on open; 35 is the ruler's child count, and the
        // latitude reaches CameraParam unchanged.
        assertEquals(35, ((ViewGroup) camera.findViewById(R.id.vruler_layout)).getChildCount());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.fangxiang_left).getVisibility());
        assertEquals(39.9, CameraParam.getInstance().mLatitude, 0.0001);

        // A preview view built again, as on return from the back stack, listens to the sensor again.
        android.support.v4.app.Fragment preview = camera.getSupportFragmentManager().getFragments().get(0);
        // Detaching and then attaching the preview fragment destroys and rebuilds its view, which
        // is the path that must register the sensor listener again.
        camera.getSupportFragmentManager().beginTransaction().detach(preview).commitNow();
        camera.getSupportFragmentManager().beginTransaction().attach(preview).commitNow();
        assertTrue(sensors.hasListener((android.hardware.SensorEventListener) preview));
    }

    @Test
    public void shutterTurnsOnWhenAlignedAndThePictureIsHandedOn() {
        CameraActivity camera = open();
        View shutter = camera.findViewById(R.id.btn_shutter);
        BaseConfig.baseFangxiang = 0;
        pitch(-45);
        float sun = camera.findViewById(R.id.fangxiang_icon).getRotation();
        // With baseFangxiang at 0, the direction icon's rotation gives the sun's bearing; setting
        // baseFangxiang to (360 - sun) % 360 then aligns the target with it, so a rotation of 30
        // gives 330.
        BaseConfig.baseFangxiang = (360 - sun) % 360;
        pitch(-48);
        // A pitch of -48 is out of range while -45.5 is in, so the shutter turns on, orange with a
        // green lock border, only once both pitch and bearing match.
        assertFalse(shutter.isEnabled());
        pitch(-45.5f);
        assertTrue(shutter.isEnabled());
        assertEquals(R.drawable.basic_btn_orange_selector, backgroundRes(shutter));
        assertEquals(R.drawable.corners_green_line_10px, backgroundRes(camera.findViewById(R.id.suoding)));
        // Turning the target 180 degrees away disables the shutter again even at a good pitch, and
        // its background goes gray.
        BaseConfig.baseFangxiang = (360 - sun + 180) % 360;
        pitch(-45.5f);
        assertFalse(shutter.isEnabled());
        assertEquals(R.drawable.basic_btn_gray_selector, backgroundRes(shutter));

        BaseConfig.baseFangxiang = (360 - sun) % 360;
        pitch(-45.5f);
        // With delay on, a second press while the shot is pending takes nothing more.
        CameraParam.getInstance().takeDelay = true;
        shutter.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shutter.performClick();
        // 200 ms in, no picture has been taken yet despite two presses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(taken);
        // Once the delay runs out within 3 s, one picture reaches the listener and the camera
        // screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(taken);
        assertTrue(camera.isFinishing());
        File file = new File(taken.getPath());
        assertTrue(file.getPath(), file.length() > 0);
        // A Gson round trip reads the bean's serialized fields into a map, so name, pitch and
        // bearing can be checked as strings: a pitch of -45.5 is stored as "-45.5", and the
        // bearing as the aligned value.
        Map<?, ?> bean = new Gson().fromJson(new Gson().toJson(taken), Map.class);
        assertEquals(file.getName(), bean.get("imageName"));
        assertEquals("-45.5", bean.get("imageI"));
        assertEquals(String.valueOf((360 - sun) % 360), bean.get("imageA"));
    }

    @Test
    public void tapTakesWhenSetAndDoubleTapSwitchesCamera() {
        CameraActivity camera = open();
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart form a double tap, which switches to the front camera and takes no
        // picture while taking by tap is off.
        tap(surface(camera), now);
        tap(surface(camera), now + 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CameraParam.getInstance().backCamera);
        assertNull(taken);

        CameraParam.getInstance().touchTake = true;
        // Starting 2000 ms later keeps this single tap from pairing with the earlier ones; with
        // touchTake on, it takes a picture within 500 ms.
        tap(surface(camera), now + 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(taken);
        // tearDown does not reset the camera side, so the back camera is selected again here.
        CameraParam.getInstance().backCamera = true;
    }

    @Test
    public void submittingDialogShowsItsMessageUntilDismissed() {
        CombineVideoDialogFragment dialog = CombineVideoDialogFragment.newInstance("提交中...");
        // The dialog fragment shows through the host's fragment manager; idling the main looper
        // lets the show and dismiss transactions run before each check.
        dialog.show(host.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertNotNull(TestSupport.findText(shown.getWindow().getDecorView(), "提交中..."));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
    }
}

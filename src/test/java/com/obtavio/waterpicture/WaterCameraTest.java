/*
 * Robolectric tests for the camera screen, PictureSelectorActivity, opened the way
 * WaterPictureManager starts it from a HostActivity. setUp registers an orientation sensor and
 * creates the host; the tests push azimuth and pitch events into that sensor and check the tilt
 * ruler, the bearing dial, the shutter state and the first-run guides. A simulated preview frame
 * goes through ShadowYuvImageEncoder and comes back as the saved JPEG in the result intent. The
 * last test checks that the three SolarAngle classes agree on known sun positions. tearDown closes
 * every activity so that tests do not share screens.
 */
package com.obtavio.waterpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtavio.TestSupport;
import com.obtavio.basic.AppManager;
import com.obtavio.basic.HostActivity;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.waterpicture.camera.camera.CameraPreview;
import com.obtavio.waterpicture.camera.camera.CameraUtils;
import com.obtavio.waterpicture.camera.global.Constant;
import com.obtavio.waterpicture.camera.utils.SolarAngle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Native graphics mode makes Bitmap.compress write a real JPEG, which the shutter test checks by
 * its FF D8 start bytes; the YuvImage shadow applies to every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowYuvImageEncoder.class)
public class WaterCameraTest {
    /**
     * Granted by openGranted before the screen is built; deniedCameraSaysSoAndCloses leaves them
     * ungranted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Shadow of the application's SensorManager, used to register the orientation sensor and
     * deliver its events.
     */
    private ShadowSensorManager sensors;
    private HostActivity host;

    @Before
    public void setUp() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        // orientation() looks this sensor up with getDefaultSensor(TYPE_ORIENTATION), so it must
        // be registered before any event is sent.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Finishes every activity AppManager tracks, so no screen from one test carries into the
        // next.
        AppManager.getInstance().finishAllActivity();
    }

    /** Opens the camera from an activity as the home form does, at Beijing. */
    private Intent openIntent() {
        // The screen is started for result from host with request code 188; the shadow records
        // that intent so the tests can build PictureSelectorActivity with the same extras.
        WaterPictureManager.create(host).openCamera().setLongitude(116.4).setLatitude(39.9)
                .setOutputCameraPath("/cache").forResult(188);
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    private PictureSelectorActivity openGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PictureSelectorActivity camera = Robolectric.buildActivity(PictureSelectorActivity.class, openIntent()).setup().get();
        CameraPreview preview = camera.findViewById(R.id.camera_preview);
        // The fake surface holder never announces a surface by itself, so each registered callback
        // is told directly that the surface was created; the preview assertion depends on this.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Runs the main-looper tasks due within the next 400 ms, including work posted once the
        // surface exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return camera;
    }

    /**
     * Values follow TYPE_ORIENTATION order: azimuth, pitch, roll. Roll is always 0, and each event
     * is delivered to the registered listeners when this method is called.
     */
    private void orientation(float azimuth, float pitch) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                manager.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[]{azimuth, pitch, 0}).build());
    }

    /**
     * Gives the resource id the view's background was inflated from, so the tests can tell which
     * selector or frame drawable is applied.
     */
    private static int backgroundRes(View view) {
        return ((ShadowDrawable) shadowOf(view.getBackground())).getCreatedFromResId();
    }

    @Test
    public void grantedCameraPreviewsAndShowsRulerAndDial() {
        PictureSelectorActivity camera = openGranted();
        assertTrue(shadowOf(CameraUtils.getCamera()).isPreviewing());
        assertEquals(35, ((ViewGroup) camera.findViewById(R.id.vruler_layout)).getChildCount());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.fangxiang_left).getVisibility());
        assertEquals(116.4, camera.mLongitude, 0.0001);

        // Recreated, as after a rotation, the screen sets up its ruler and dial again.
        org.robolectric.android.controller.ActivityController<PictureSelectorActivity> controller =
                Robolectric.buildActivity(PictureSelectorActivity.class, openIntent()).setup();
        // recreate() swaps in a new activity instance, and controller.get() then returns that new
        // instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(35, ((ViewGroup) controller.get().findViewById(R.id.vruler_layout)).getChildCount());
    }

    @Test
    public void deniedCameraSaysSoAndCloses() {
        PictureSelectorActivity camera = Robolectric.buildActivity(PictureSelectorActivity.class, openIntent()).setup().get();
        // Denies every permission in the screen's last request.
        ShadowActivityRequest request = new ShadowActivityRequest(camera);
        request.answer(false);
        assertEquals(camera.getString(R.string.picture_camera), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void shutterTurnsOnOnlyWhenTiltAndBearingAreAlignedAndTakesTheNextFrame() throws Exception {
        final PictureSelectorActivity camera = openGranted();
        View shutter = camera.findViewById(R.id.btn_shutter);
        View frame = camera.findViewById(R.id.suoding);
        // A first event at the ruler tilt lets the dial place its sun mark, whose rotation is then
        // read; this gives the bearing to face without computing the sun's position in the test.
        orientation(0, -45);
        // Facing the dial's sun mark, at the ruler's tilt.
        float sun = camera.findViewById(R.id.fangxiang_icon).getRotation();
        // (360 - sun) % 360 is the heading taken as facing the mark; for example, a mark at 100
        // degrees gives heading 260, and a mark at 0 gives 0 instead of 360.
        orientation((360 - sun) % 360, -45);
        assertTrue(shutter.isEnabled());
        assertEquals(R.drawable.btn_orange_selector, backgroundRes(shutter));
        assertEquals(R.drawable.corners_green_line_10px, backgroundRes(frame));
        // Facing away from the sun.
        orientation((360 - sun + 180) % 360, -45);
        assertFalse(shutter.isEnabled());
        assertEquals(R.drawable.btn_gray_selector, backgroundRes(shutter));
        orientation((360 - sun) % 360, 0);
        assertFalse(shutter.isEnabled());
        // Pitch -44 still counts as aligned with the -45 tilt, while 0 does not, so the tilt check
        // allows at least one degree of slack.
        orientation((360 - sun) % 360, -44);
        assertTrue(shutter.isEnabled());

        shutter.performClick();
        Camera device = CameraUtils.getCamera();
        Camera.Size size = device.getParameters().getPreviewSize();
        // After the click the shutter uses the next preview frame: an all-zero NV21 buffer of
        // width*height*3/2 bytes, which is a full luma plane plus half as much chroma, for example
        // 460800 bytes for 640x480.
        shadowOf(device).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The result is read only after the activity is finishing.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return camera.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        LocalMedia photo = WaterPictureManager.obtainMultipleResult(shadowOf(camera).getResultIntent());
        // Passing the path as the message shows it if the location or extension check fails.
        assertTrue(photo.getPath(), photo.getPath().startsWith(Constant.DIR_ROOT) && photo.getPath().endsWith(".jpg"));
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(photo.getPath()).toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The saved angles are those of the last sensor event before the click: pitch -44 and the
        // aligned heading.
        assertEquals(-44, photo.getRollingAngle(), 0.001);
        assertEquals((360 - sun) % 360, photo.getDirectionalAngle(), 0.01);
    }

    @Test
    public void guidesShowOnceAndGoOnATap() {
        PictureSelectorActivity camera = openGranted();
        View decor = camera.getWindow().getDecorView();
        View tilt = TestSupport.findText(decor, "上下旋转手机\n将绿线与绿色箭头对齐");
        assertNotNull(tilt);
        ((View) tilt.getParent().getParent()).performClick();
        assertNull(TestSupport.findText(decor, "上下旋转手机\n将绿线与绿色箭头对齐"));
        assertTrue(PrefUtils.getInstance(camera).getBoolean("guide3", false));

        // At the ruler's tilt the second guide shows until the bearing is aligned. The phone
        // first faces away from the sun, so at any hour the bearing starts out of line.
        orientation(0, 0);
        float sun = camera.findViewById(R.id.fangxiang_icon).getRotation();
        orientation((360 - sun + 180) % 360, -45);
        assertNotNull(TestSupport.findText(decor, "左右旋转手机\n将圆盘与绿色箭头对齐\n 都对齐后点击拍摄"));
        orientation((360 - sun) % 360, -45);
        assertNull(TestSupport.findText(decor, "左右旋转手机\n将圆盘与绿色箭头对齐\n 都对齐后点击拍摄"));
        assertTrue(PrefUtils.getInstance(camera).getBoolean("guide4", false));

        // The guide flags saved by the first screen persist in prefs, so a second screen shows
        // neither guide, even at the ruler tilt.
        PictureSelectorActivity again = openGranted();
        orientation(0, -45);
        assertNull(TestSupport.findText(again.getWindow().getDecorView(), "上下旋转手机\n将绿线与绿色箭头对齐"));
        assertNull(TestSupport.findText(again.getWindow().getDecorView(), "左右旋转手机\n将圆盘与绿色箭头对齐\n 都对齐后点击拍摄"));
    }

    @Test
    public void solarAzimuthMatchesKnownPositions() {
        SolarAngle solar = new SolarAngle();
        // Reference values from the NOAA solar position method.
        assertEquals(86.7, solar.GetSolarAngle(2021, 6, 21, 8, 0, 0, 39.9, 116.4, 8, solar.GetDayOfYear(2021, 6, 21)), 1.0);
        assertEquals(268.2, solar.GetSolarAngle(2021, 6, 21, 16, 0, 0, 39.9, 116.4, 8, solar.GetDayOfYear(2021, 6, 21)), 1.0);
        assertEquals(157.7, solar.GetSolarAngle(2023, 12, 22, 10, 30, 0, 31.23, 121.47, 8, solar.GetDayOfYear(2023, 12, 22)), 1.0);
        // West of Greenwich (Detroit, UTC-5), in each of the app's three solar tools.
        assertEquals(108.3, solar.GetSolarAngle(2021, 6, 21, 10, 0, 0, 42.33, -83.05, -5, solar.GetDayOfYear(2021, 6, 21)), 1.0);
        // A west longitude with a negative time zone tests the sign handling in each
        // implementation, and all three must give the same azimuth.
        com.obtavio.recording.camera.utils.SolarAngle recording = new com.obtavio.recording.camera.utils.SolarAngle();
        assertEquals(108.3, recording.GetSolarAngle(2021, 6, 21, 10, 0, 0, 42.33, -83.05, -5, recording.GetDayOfYear(2021, 6, 21)), 1.0);
        com.obtavio.newanalysis.tools.SolarAngle tool = new com.obtavio.newanalysis.tools.SolarAngle();
        // This implementation's return value is not used; the azimuth is read through
        // getAzimuthAngle after the call.
        tool.GetSolarAngle(2021, 6, 21, 10, 0, 0, 42.33, -83.05, -5, tool.GetDayOfYear(2021, 6, 21));
        assertEquals(108.3, tool.getAzimuthAngle(), 1.0);
    }

    /** Answers the permission request the screen made. */
    private static class ShadowActivityRequest {
        private final PictureSelectorActivity activity;

        /**
         * Wraps the activity so a test can answer its permission request as the system would.
         */
        ShadowActivityRequest(PictureSelectorActivity activity) {
            this.activity = activity;
        }

        void answer(boolean grant) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The array has one result per requested permission: 0 is PERMISSION_GRANTED and -1 is
            // PERMISSION_DENIED, and the same answer is given for all of them.
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, grant ? 0 : -1);
            // The answer is delivered straight to the activity's callback, with the request code
            // it used.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }
}

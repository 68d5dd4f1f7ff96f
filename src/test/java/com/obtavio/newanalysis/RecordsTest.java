/*
 * Robolectric tests of the water record flow: the home tab's map, coordinates, spinners, guides,
 * photo grid and submit form, the data tab's paged list with its footer and failed view, and the
 * detail page with its result and satisfaction answer. Every test unpacks the config and fakes a
 * GPS location at 30.25, 120.16; tests that need none replace it with locate(0, 0) before the page
 * opens. Tab fragments are found two levels down in main's fragment managers. Records reach the
 * server either through the form with submit or straight through the app's client with record, and
 * list rows are bound off screen to read them.
 */
package com.obtavio.newanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.obtavio.TestSupport;
import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.ImageInfosBean;
import com.obtavio.basic.tools.loading.AVLoadingIndicatorView;
import com.obtavio.basic.tools.loading.indicators.BallClipRotatePulseIndicator;
import com.obtavio.basic.tools.recycleview.BRecyclerViewFooter;
import com.obtavio.configure.PageContainer;
import com.obtavio.newanalysis.adapter.NewImageAdapter;
import com.obtavio.newanalysis.api.MineApiClient;
import com.obtavio.newanalysis.dto.UpLoadImgDto;
import com.obtavio.newanalysis.entity.UpLoadImgResult;
import com.obtavio.newanalysis.fragment.DataListFragment;
import com.obtavio.newanalysis.fragment.HomeFragment;
import com.obtavio.newanalysis.tools.imagezoom.ImagePreviewActivity;
import com.obtavio.newanalysis.tools.spinner.NiceSpinner;
import com.obtavio.waterpicture.LocalMedia;
import com.obtavio.waterpicture.PictureBaseActivity;
import com.obtavio.waterpicture.PictureSelectionConfig;
import com.obtavio.waterpicture.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AppTestBase {
    /**
     * Text of the dialog that follows a successful submit; submit and a later test wait for it.
     */
    static final String SUCCESS = "提交成功，正在分析水质";
    /**
     * Texts of the first and second guide overlays; each must show only once.
     */
    static final String GUIDE1 = "点击【+】按钮，展开录入面板";
    static final String GUIDE2 = "1.选择水质气味、天气\n2.点击加号进行拍照后提交";

    @Before
    public void setUp() throws Exception {
        installConfig();
        locate(30.25, 120.16);
    }

    /**
     * Latitude 0 stands for no location: the GPS provider stays enabled but has no last known
     * location, and the longitude is then ignored. A later call replaces what an earlier one set.
     */
    private static void locate(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, latitude == 0 ? null : fix);
    }

    /**
     * Searches the child fragments of each fragment in main's own manager and returns the first of
     * the type; it fails while the tab's fragment has not been created.
     */
    private static <F extends Fragment> F fragment(Activity main, Class<F> type) {
        for (Fragment page : ((PageContainer) main).getSupportFragmentManager().getFragments()) {
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(tab)) {
                    return type.cast(tab);
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static View home(Activity main) {
        return fragment(main, HomeFragment.class).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call writes a new temporary 64 by 48 PNG of one colour, so every photo has its own
     * path. The colour is given as RGB: 0x2E6B8F here is what the detail page later shows as
     * 0xFF2E6B8F, the same colour fully opaque.
     */
    private static File photo(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = File.createTempFile("water", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps the add cell and hands back the photo as the water camera does; returns its options. */
    private static PictureSelectionConfig addPhoto(Activity main, File photo) {
        // The add cell is the grid's last item only while fewer than three photos are in, so a
        // fourth call would tap a photo and fail the camera check below.
        GridView grid = home(main).findViewById(R.id.imgs_gv);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        // The camera is started for a result; its intent carries the options returned at the end.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), camera.intent.getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setDirectionalAngle(150);
        media.setRollingAngle(85);
        // Delivers the photo with its path and angles as the camera's result, the way the app's
        // result handler receives it.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra(PictureBaseActivity.EXTRA_RESULT, media));
        return (PictureSelectionConfig) camera.intent.getSerializableExtra(PictureBaseActivity.EXTRA_CONFIG);
    }

    /** Fills in the form and submits it; returns once the success dialog has been closed. */
    private static void submit(Activity main, int smell, int weather, String remark, File photo) throws Exception {
        View home = home(main);
        ((NiceSpinner) home.findViewById(R.id.weidao_spinner)).setSelectedIndex(smell);
        ((NiceSpinner) home.findViewById(R.id.weather_spinner)).setSelectedIndex(weather);
        ((EditText) home.findViewById(R.id.remark)).setText(remark);
        addPhoto(main, photo);
        // Counts the dialogs shown so far: a submit adds a progress dialog and then the success
        // dialog, so the wait needs at least two new ones; with none before, the count must reach
        // 2.
        final int shown = ShadowDialog.getShownDialogs().size();
        home.findViewById(R.id.submit).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getShownDialogs().size() > shown + 1
                        && TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SUCCESS) != null;
            }
        });
        // Closes the success dialog with its confirm button, so the form reset can be checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_submit).performClick();
    }

    /** Stores a record through the app's client, as the form does, and waits for the reply. */
    private static void record(BaseFragment fragment, int smell, String remark, File... photos) throws Exception {
        // Coordinates match the faked location and the weather is always 2; each photo gives both
        // an image info with its file name and path and an entry in the upload path list.
        UpLoadImgDto dto = new UpLoadImgDto();
        dto.setRecordLongitude("120.16");
        dto.setRecordDimension("30.25");
        dto.setRecordWaterSmell(String.valueOf(smell));
        dto.setRecordWeather("2");
        dto.setRecordRemark(remark);
        ArrayList<String> paths = new ArrayList<>();
        List<ImageInfosBean> infos = new ArrayList<>();
        for (File photo : photos) {
            ImageInfosBean info = new ImageInfosBean();
            info.setImageName(photo.getName());
            info.setPath(photo.getPath());
            paths.add(photo.getPath());
            infos.add(info);
        }
        dto.setImageInfos(infos);
        final boolean[] done = {false};
        // The fragment goes to the client as the request's owner. Only onSuccess sets the flag, so
        // a failed upload makes until fail after 15 s instead of returning early.
        MineApiClient.appData(fragment, dto, paths, new CallBack<UpLoadImgResult>() {
            @Override
            public void onSuccess(UpLoadImgResult result) {
                done[0] = true;
            }
        });
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    private static RecyclerView list(Activity main) {
        return fragment(main, DataListFragment.class).getView().findViewById(R.id.recycleview);
    }

    /** The list positions of the records: the refresh header and footers have negative types. */
    private static List<Integer> records(RecyclerView list) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) >= 0) {
                positions.add(i);
            }
        }
        return positions;
    }

    private static int rows(RecyclerView list) {
        return records(list).size();
    }

    private static void untilRows(final RecyclerView list, final int count) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == count;
            }
        });
    }

    /** The row at the index as the list binds it, laid out at the list's width. */
    private static View row(RecyclerView list, int index) {
        // Binds a new holder for the record rather than reading a visible child, so records off
        // screen can be read too. The index counts records only, skipping the refresh header and
        // footers.
        RecyclerView.Adapter adapter = list.getAdapter();
        int position = records(list).get(index);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // Width is exactly the list's and height is free; the layout at that size then gives the
        // text views a real width.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
        return holder.itemView;
    }

    /** The load-more footer, the list's last item. */
    private static BRecyclerViewFooter footer(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The last position holds the footer; a holder of its type is created to get at the footer
        // view and read its state.
        int last = adapter.getItemCount() - 1;
        return ((BRecyclerViewFooter) adapter.createViewHolder(list, adapter.getItemViewType(last)).itemView);
    }

    /** Submits the form and expects it refused with the message. */
    private static void refused(Activity main, String message) {
        // The check order is coordinates, smell, weather, photo; each refusal shows only a toast.
        // Three seconds of looper time pass before the next step.
        home(main).findViewById(R.id.submit).performClick();
        assertNotNull(message, TestSupport.findToast(main.getWindow().getDecorView(), message));
        idle(3000);
    }

    /** Taps the coordinate's row and types the value into its input dialog. */
    private static void type(View home, int row, String value) {
        home.findViewById(row).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // The input dialog's content group holds the edit text at child 0 and the confirm view at
        // child 1; confirming must close the dialog.
        ViewGroup content = (ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText(value);
        content.getChildAt(1).performClick();
        assertFalse(input.isShowing());
    }

    private static void untilFixed(final View home) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-empty longitude field means the location has reached the form.
                return text(home, R.id.longitude).length() > 0;
            }
        });
    }

    @Test
    public void homeMapFollowsTheLocationAndTheTypedCoordinates() throws Exception {
        loggedIn("13900000001");
        PageContainer main = page("main", "");
        View home = home(main);
        AMap map = ((MapView) home.findViewById(R.id.map)).getMap();
        // The map starts in satellite mode, and the change button toggles between satellite and
        // normal.
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        home.findViewById(R.id.change).performClick();
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
        home.findViewById(R.id.change).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());

        untilFixed(home);
        assertEquals("120.16", text(home, R.id.longitude));
        assertEquals("30.25", text(home, R.id.latitude));
        // The locate button moves the map camera onto the faked location.
        home.findViewById(R.id.loc).performClick();
        assertEquals(30.25, map.getCameraTarget().latitude, 1e-9);
        assertEquals(120.16, map.getCameraTarget().longitude, 1e-9);

        type(home, R.id.longitude_layout, "121.5");
        assertEquals("121.5", text(home, R.id.longitude));
        // Typing a longitude moves the newest marker to it, keeping the located latitude, and
        // recentres the camera; doubles are compared within 1e-9.
        LatLng marker = map.getMarkers().get(map.getMarkers().size() - 1).getPosition();
        assertEquals(121.5, marker.longitude, 1e-9);
        assertEquals(30.25, marker.latitude, 1e-9);
        assertEquals(121.5, map.getCameraTarget().longitude, 1e-9);
    }

    @Test
    public void typedCoordinatesBeforeAFixPlaceTheMarkerOnceBothAreThere() throws Exception {
        loggedIn("13900000009");
        // Replaces the location from setUp before the page opens, so both coordinate fields start
        // empty.
        locate(0, 0);
        PageContainer main = page("main", "");
        View home = home(main);
        AMap map = ((MapView) home.findViewById(R.id.map)).getMap();
        int markers = map.getMarkers().size();
        type(home, R.id.longitude_layout, "113.2644");
        assertEquals("113.2644", text(home, R.id.longitude));
        // With only the longitude typed no marker is added; the latitude completes the pair.
        assertEquals(markers, map.getMarkers().size());

        type(home, R.id.latitude_layout, "23.1291");
        LatLng marker = map.getMarkers().get(map.getMarkers().size() - 1).getPosition();
        assertEquals(113.2644, marker.longitude, 1e-9);
        assertEquals(23.1291, marker.latitude, 1e-9);
    }

    @Test
    public void homeSpinnersOfferThreeChoicesThePanelSlidesAndEachGuideShowsOnce() throws Exception {
        loggedIn("13900000002");
        PageContainer main = page("main", "");
        View home = home(main);
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        NiceSpinner smell = home.findViewById(R.id.weidao_spinner);
        assertEquals("请选择", smell.getText().toString());
        smell.performClick();
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        // The popup has four rows, and the row index picked equals the spinner's selected index,
        // as row 2 shows.
        assertEquals(4, popup.getListView().getAdapter().getCount());
        popup.performItemClick(2);
        assertEquals("臭", smell.getText().toString());
        assertEquals(2, smell.getSelectedIndex());
        NiceSpinner weather = home.findViewById(R.id.weather_spinner);
        weather.performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertEquals("阴天", popup.getListView().getAdapter().getItem(3));
        popup.performItemClick(3);
        assertEquals(3, weather.getSelectedIndex());

        // The panel closes on start, and the first guide points at its button.
        idle(1000);
        View panel = home.findViewById(R.id.newbuilt_layout);
        // A positive vertical offset means the closed panel sits pushed down; it is kept to
        // compare the later close with.
        float closed = panel.getTranslationY();
        assertTrue(closed > 0);
        assertNotNull(TestSupport.findText(decor, GUIDE1));
        // The guide overlay is the decor's last child, and a tap on it removes the guide.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertNull(TestSupport.findText(decor, GUIDE1));

        home.findViewById(R.id.newbuilt_close_iv).performClick();
        idle(1000);
        // Opening the panel brings its offset back to zero, within half a pixel.
        assertEquals(0f, panel.getTranslationY(), 0.5f);
        assertNotNull(TestSupport.findText(decor, GUIDE2));
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertNull(TestSupport.findText(decor, GUIDE2));

        home.findViewById(R.id.newbuilt_close_iv).performClick();
        idle(1000);
        assertEquals(closed, panel.getTranslationY(), 0.5f);
        // Opening a second time shows neither guide, as each was already dismissed once.
        home.findViewById(R.id.newbuilt_close_iv).performClick();
        idle(1000);
        assertNull(TestSupport.findText(decor, GUIDE1));
        assertNull(TestSupport.findText(decor, GUIDE2));
    }

    @Test
    public void photosFromTheWaterCameraFillTheGridUpToThreeOpenThePreviewAndCanBeRemoved() throws Exception {
        loggedIn("13900000003");
        PageContainer main = page("main", "");
        GridView grid = home(main).findViewById(R.id.imgs_gv);
        NewImageAdapter adapter = (NewImageAdapter) grid.getAdapter();
        assertEquals(1, adapter.getCount());
        // The camera options carry the form's coordinates, so the test waits for the location
        // before tapping add.
        untilFixed(home(main));
        File first = photo(0x3366AA);
        PictureSelectionConfig camera = addPhoto(main, first);
        assertEquals(30.25, camera.latitude, 1e-9);
        assertEquals(120.16, camera.longitude, 1e-9);
        assertEquals(first.getPath(), adapter.getItemData(0).getPath());
        // Index 1 is the add cell, which has no photo data.
        assertNull(adapter.getItemData(1));
        addPhoto(main, photo(0x336699));
        addPhoto(main, photo(0x224488));
        // Three photos fill the grid, and the add cell is gone.
        assertEquals(3, adapter.getCount());
        assertNotNull(adapter.getItemData(2));

        grid.performItemClick(adapter.getView(0, null, grid), 0, 0);
        ImagePreviewActivity preview = follow(main, ImagePreviewActivity.class);
        // The preview of a tapped photo shows it as the only image, 1/1.
        assertNotNull(TestSupport.findText(preview.getWindow().getDecorView(), "1/1"));

        adapter.getView(0, null, grid).findViewById(R.id.newdynamic_addimg_close_iv).performClick();
        // Removing the first photo leaves two photos and the add cell back at the end, so the
        // count stays three and position 2 has no data.
        assertEquals(3, adapter.getCount());
        assertFalse(first.getPath().equals(adapter.getItemData(0).getPath()));
        assertNull(adapter.getItemData(2));
    }

    @Test
    public void submitRefusesEachMissingFieldThenPostsTheRecordAndResetsTheFormEachTime() throws Exception {
        loggedIn("13900000004");
        // No location and no typed coordinates, so the first refusal is for coordinates; after the
        // locate button that check passes.
        locate(0, 0);
        PageContainer main = page("main", "");
        View home = home(main);
        refused(main, "经纬度不能为空，请先定位");
        home.findViewById(R.id.loc).performClick();
        refused(main, "请选择水质气味");
        ((NiceSpinner) home.findViewById(R.id.weidao_spinner)).setSelectedIndex(1);
        refused(main, "请选择拍摄天气");
        ((NiceSpinner) home.findViewById(R.id.weather_spinner)).setSelectedIndex(1);
        refused(main, "请拍摄水体照片");
        // Refusals never open a dialog, not even the progress one.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        submit(main, 2, 1, "水面有泡沫", photo(0x3366AA));
        assertEquals("请选择", text(home, R.id.weidao_spinner));
        assertEquals("请选择", text(home, R.id.weather_spinner));
        assertEquals("", text(home, R.id.remark));
        // After success the form is reset: spinners back to the placeholder, the remark empty, and
        // the grid down to the add cell.
        assertEquals(1, ((GridView) home.findViewById(R.id.imgs_gv)).getAdapter().getCount());
        // The data tab's list picks up the new record without a pull.
        untilRows(list(main), 1);
        assertEquals("水面有泡沫", text(row(list(main), 0), R.id.dynamic_item_mood_remark_tv));

        submit(main, 1, 2, "第二次", photo(0x336699));
        untilRows(list(main), 2);
        int submitting = 0;
        // Each submit's progress dialog is an AlertDialog with that message; both must have been
        // dismissed, and there must be exactly two of them.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "提交中...".equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                assertFalse(dialog.isShowing());
                submitting++;
            }
        }
        assertEquals(2, submitting);
    }

    @Test
    public void aSubmitAnsweredAfterTheAppWasLeftClosesItsDialogAndShowsSuccess() throws Exception {
        loggedIn("13900000010");
        // Built through the controller, unlike page, so the test can drive the lifecycle later.
        ActivityController<PageContainer> controller = Robolectric.buildActivity(PageContainer.class,
                new Intent(RuntimeEnvironment.getApplication(), PageContainer.class)
                        .putExtra(PageContainer.TARGET, "main").putExtra(PageContainer.PARAM, "")).setup();
        PageContainer main = controller.get();
        View home = home(main);
        untilFixed(home);
        ((NiceSpinner) home.findViewById(R.id.weidao_spinner)).setSelectedIndex(1);
        ((NiceSpinner) home.findViewById(R.id.weather_spinner)).setSelectedIndex(1);
        addPhoto(main, photo(0x3366AA));
        // The server answers only once the user has pressed Home and the state has been saved.
        synchronized (server) {
            home.findViewById(R.id.submit).performClick();
            controller.pause().saveInstanceState(new Bundle()).stop();
        }
        // Right after the click the latest dialog is the progress dialog of this submit.
        final Dialog submitting = ShadowDialog.getLatestDialog();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SUCCESS) != null;
            }
        });
        assertEquals("提交中...", shadowOf((AlertDialog) submitting).getMessage().toString());
        // Even with the activity stopped and its state saved, the reply still dismisses the
        // progress dialog.
        assertFalse(submitting.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dataListShowsMyRecordsNewestFirstInPagesWithTheirPhotosAndReasons() throws Exception {
        loggedIn("13900000005");
        PageContainer main = page("main", "1");
        // A .jpg holding ASCII text cannot be decoded as an image; it is recorded first, so with
        // newest first it ends up as the eleventh record, on the second page.
        File unreadable = File.createTempFile("water", ".jpg");
        Files.write(unreadable.toPath(), "not a picture".getBytes(StandardCharsets.US_ASCII));
        BaseFragment data = fragment(main, DataListFragment.class);
        record(data, 1, "看不清", unreadable);
        // With the unreadable one and the long one, eleven records exist, and the list shows ten
        // after a refresh, so page two holds one.
        for (int i = 1; i <= 9; i++) {
            record(data, 1, "第" + i + "次", photo(0x336699));
        }
        StringBuilder remark = new StringBuilder();
        // The sentence eight times over makes the remark long enough to show the full-text toggle.
        for (int i = 0; i < 8; i++) {
            remark.append("河水清澈，岸边有垂钓的人。");
        }
        record(data, 3, remark.toString(), photo(0x2255AA), photo(0x446688));

        RecyclerView list = list(main);
        pull(list, 1500);
        untilRows(list, 10);
        View newest = row(list, 0);
        assertEquals(remark.toString(), text(newest, R.id.dynamic_item_mood_remark_tv));
        // Smell 3 and the fixed weather 2 of record show as these captions; the newest record is
        // processed.
        assertEquals("太臭", text(newest, R.id.dynamic_item_data_weidao_tv));
        assertEquals("多云", text(newest, R.id.dynamic_item_data_weather_tv));
        assertEquals("已处理", text(newest, R.id.dynamic_item_data_status_tv));
        assertTrue(text(newest, R.id.dynamic_item_data_date_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        TextView open = newest.findViewById(R.id.dynamic_item_mood_open);
        assertEquals("全文", open.getText().toString());
        open.performClick();
        assertEquals("收起", open.getText().toString());
        newest.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // The expanded row is measured and laid out again before the toggle is tapped back.
        newest.layout(0, 0, newest.getMeasuredWidth(), newest.getMeasuredHeight());
        open.performClick();
        assertEquals("全文", open.getText().toString());
        // The second row's remark is short, so it shows no toggle.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.dynamic_item_mood_open).getVisibility());

        // Two photos leave the third image view gone; tapping the second opens the preview at 2/2.
        assertEquals(View.GONE, newest.findViewById(R.id.dynamic_item_mood_img3_iv).getVisibility());
        newest.findViewById(R.id.dynamic_item_mood_img2_iv).performClick();
        assertNotNull(TestSupport.findText(follow(main, ImagePreviewActivity.class).getWindow().getDecorView(), "2/2"));

        // Scrolling to the end loads the next page: the footer runs its indicator while the page
        // loads, and stops as soon as it comes, before the list's 2 s timer would stop it. A
        // running animation keeps the test clock moving, so the indicator is looked at as soon as
        // the load starts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        BRecyclerViewFooter footer = footer(list);
        // Tasks run one at a time, at most 1000, until the footer reports loading, rather than
        // idling over a time span.
        for (int i = 0; i < 1000 && footer.getmState() != BRecyclerViewFooter.STATE_LOADING; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Field indicator = AVLoadingIndicatorView.class.getDeclaredField("indicator");
        indicator.setAccessible(true);
        // The private indicator field is read by reflection to check the running indicator's type
        // and that it animates.
        Object running = indicator.get(footer.findViewById(R.id.brecycler_footer_loadview));
        assertTrue(running instanceof BallClipRotatePulseIndicator && ((Animatable) running).isRunning());
        final RecyclerView loading = list;
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(loading) == 11;
            }
        });
        // Once the eleventh record is in, the footer is back to its normal state.
        assertEquals(BRecyclerViewFooter.STATE_NORMAL, footer.getmState());
        View unread = row(list, 10);
        assertEquals("未处理", text(unread, R.id.dynamic_item_data_status_tv));
        // A record whose photo could not be read stays unprocessed; tapping it shows the toast and
        // opens nothing.
        unread.performClick();
        assertNotNull(TestSupport.findToast(main.getWindow().getDecorView(), "照片无法识别为图像"));
        assertNull(shadowOf(main).peekNextStartedActivity());

        row(list, 1).performClick();
        PageContainer detail = follow(main, PageContainer.class);
        assertEquals("detail", detail.getIntent().getStringExtra(PageContainer.TARGET));
        // Row 1 is the ninth record; its data goes to the detail page in the param.
        assertTrue(detail.getIntent().getStringExtra(PageContainer.PARAM).contains("第9次"));
    }

    @Test
    public void aFailedDataListReloadsPageOneOnceFromTheFailedView() throws Exception {
        loggedIn("13900000006");
        PageContainer main = page("main", "1");
        BaseFragment data = fragment(main, DataListFragment.class);
        for (int i = 1; i <= 11; i++) {
            record(data, 1, "第" + i + "次", photo(0x336699));
        }
        final View failed = data.getView().findViewById(R.id.base_loading_failed_layout);
        RecyclerView list = list(main);
        // With the server stopped the pull fails and the data fragment shows its failed view; the
        // server is started again before refresh.
        server.stop();
        pull(list, 1500);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.getVisibility() == View.VISIBLE;
            }
        });
        server.start();
        data.getView().findViewById(R.id.base_loading_failed_refresh).performClick();
        untilRows(list, 10);
        // The count must still be ten after a further second, so page one is not loaded a second
        // time.
        idle(1000);
        assertEquals(10, rows(list));
        assertEquals("第11次", text(row(list, 0), R.id.dynamic_item_mood_remark_tv));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        untilRows(list, 11);
        // Scrolling to the end brings page two with the oldest record.
        assertEquals("第1次", text(row(list, 10), R.id.dynamic_item_mood_remark_tv));
    }

    @Test
    public void detailShowsTheResultAndStoresTheAnswerEvenAfterAFailedRequest() throws Exception {
        loggedIn("13900000007");
        PageContainer main = page("main", "1");
        record(fragment(main, DataListFragment.class), 1, "湖面", photo(0x2E6B8F));
        RecyclerView list = list(main);
        pull(list, 1500);
        untilRows(list, 1);
        row(list, 0).performClick();
        final PageContainer detail = follow(main, PageContainer.class);
        final View page = detail.getWindow().getDecorView();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("计算结果", text(page, R.id.base_titlebar_text));
        assertEquals("水体颜色", text(page, R.id.detail_title1));
        assertTrue(text(page, R.id.detail_value1).matches("\\d+"));
        // The colour swatch shows the photo's colour with full alpha, and the value fields end in
        // their units.
        assertEquals(0xFF2E6B8F, ((ColorDrawable) page.findViewById(R.id.detail_color1).getBackground()).getColor());
        assertTrue(text(page, R.id.detail_value3).endsWith("cm"));
        assertTrue(text(page, R.id.detail_value4).endsWith("NTU"));
        assertEquals("该水体可能是【非黑臭水体】", text(page, R.id.detail_value5));
        assertTrue(text(page, R.id.detail_value6).startsWith("此次水质结果领先全国"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.manyi_layout).getVisibility());

        server.stop();
        // With the server down the answer fails; the wait ends once the latest dialog is closed.
        page.findViewById(R.id.btn_manyi).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        server.start();
        // The same button works again after the failure: the answer is stored, shown in the text
        // and the question hidden.
        page.findViewById(R.id.btn_manyi).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "结果满意度调查：满意".equals(text(page, R.id.detail_manyi_tv));
            }
        });
        assertEquals(View.GONE, page.findViewById(R.id.manyi_layout).getVisibility());
        idle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailOfARecordWithoutAResultShowsResultEmpty() throws Exception {
        loggedIn("13900000008");
        // The detail page takes the record id in its JSON param; the server has no result for
        // none, so the empty view shows.
        final PageContainer detail = page("detail", "{\"recordId\":\"none\"}");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.result_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, detail.findViewById(R.id.result_layout).getVisibility());
    }
}

/*
 * Tests navigation and native calls made from page scripts in ConfigureContainer screens, which
 * are built from XML pages in PageEngineTest's page directory. setUp points BaseConfig at those
 * pages, registers a native page under the key plain, and stores a menu that maps names to either
 * a page path or that key. Each test calls script functions directly through the page fragment's
 * RunScript, then checks the started intents, views, preferences or toasts. AppManager finishes
 * every activity a test started.
 */
package com.obtavio.configure;

import static com.obtavio.configure.PageEngineTest.open;
import static com.obtavio.configure.PageEngineTest.pref;
import static com.obtavio.configure.PageEngineTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtavio.TestSupport;
import com.obtavio.basic.AppManager;
import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.configure.custom.textview.BaryTextView;
import com.obtavio.configure.tools.DefDataUtil;
import com.obtavio.configure.view.BaseConFigureFragment;
import com.obtavio.configure.view.ConfigureContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() throws Exception {
        // Clears snackbars left from earlier tests, so lookups only see this test's.
        TestSupport.clearSnackbars();
        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_DEV);
        // setPattern resets DIR_PATH, so the page directory has to be set after it.
        BaseConfig.DIR_PATH = PageEngineTest.PAGES;
        PageManager.getInstance(RuntimeEnvironment.getApplication()).addPage("plain", WidgetsTest.KeyFragment.class);
        PrefUtils.getInstance(RuntimeEnvironment.getApplication())
                .setConfigureMenu("{\"next\":\"/demo/page.xml\",\"key\":\"plain\",\"self\":\"/demo/nav.xml\"}");
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    /**
     * The page fragment is found by the tag BaseConFigureFragment; its mRunScript runs the page's
     * script functions.
     */
    private static RunScript script(ConfigureContainer activity) {
        return ((BaseConFigureFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseConFigureFragment")).mRunScript;
    }

    @Test
    public void scriptOpensPagesByMenuAndClosesItsOwn() {
        ConfigureContainer activity = open("/demo/nav.xml", "start");
        assertEquals("start", pref("param"));

        // next maps to an XML page, so another ConfigureContainer is started. Its script path is
        // the XML path with .js in place of .xml, and baseparam carries the text "from nav".
        script(activity).loadFun("go", "next", "false");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfigureContainer.class.getName(), page.getComponent().getClassName());
        assertEquals("/demo/page.xml", page.getStringExtra("xmlpath"));
        assertEquals("/demo/page.js", page.getStringExtra("jspath"));
        assertEquals("from nav", page.getStringExtra("baseparam"));

        // key maps to plain, which is a registered page and not a path, so PageContainer is
        // started with the key as TARGET.
        script(activity).loadFun("go", "key", "false");
        Intent keyed = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageContainer.class.getName(), keyed.getComponent().getClassName());
        assertEquals("plain", keyed.getStringExtra(PageContainer.TARGET));
        PageContainer container = Robolectric.buildActivity(PageContainer.class, keyed).setup().get();
        // The text found on the native page shows that the same parameter reached it.
        assertNotNull(TestSupport.findText(container.getWindow().getDecorView(), "key page from nav"));

        // A name that is missing from the menu starts nothing and shows a toast instead.
        script(activity).loadFun("go", "missing", "false");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(TestSupport.findToast(activity.getWindow().getDecorView(), "No page in menu"));

        // With true as the last argument the page opens as a dialog: isdialog is set, and the new
        // screen's theme is translucent.
        script(activity).loadFun("go", "self", "true");
        Intent dialogIntent = shadowOf(activity).getNextStartedActivity();
        assertTrue(dialogIntent.getBooleanExtra("isdialog", false));
        ConfigureContainer dialog = Robolectric.buildActivity(ConfigureContainer.class, dialogIntent).setup().get();
        TypedArray a = dialog.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        assertTrue(a.getBoolean(0, false));
        a.recycle();

        // closeIt runs on the dialog's own script and finishes only that screen.
        script(dialog).loadFun("closeIt");
        assertTrue(dialog.isFinishing());
        // The newest page is the one that goes back.
        script(activity).loadFun("back");
        assertTrue(container.isFinishing());

        // A key with no page closes its screen.
        PageContainer unknown = Robolectric.buildActivity(PageContainer.class, new Intent(keyed).putExtra(PageContainer.TARGET, "none")).setup().get();
        assertTrue(unknown.isFinishing());
        // A page that cannot be read shows the failed view.
        ConfigureContainer missing = open("/demo/none.xml", "");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.base_loading_failed_layout).getVisibility());
        // A linked list of views stands in for the page's Link node, wherever that node is.
        assertEquals("linked", ((TextView) view(open("/demo/linked.xml", ""), "second")).getText().toString());
    }

    @Test
    public void nativeMethodsPostStoreDelayAndChangeViews() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"data\":\"ok\"}"));
        server.start();
        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_DEV).setHost(server.url("").toString().replaceAll("/$", ""), "", "");
        // This is set again because setPattern above resets DIR_PATH to the dev directory.
        BaseConfig.DIR_PATH = PageEngineTest.PAGES;
        final ConfigureContainer activity = open("/demo/nav.xml", "");
        final TextView out = view(activity, "out");
        // An error toast shows while no view has focus.
        script(activity).loadFun("refuse");
        assertNotNull(TestSupport.findToast(activity.getWindow().getDecorView(), "no river"));

        // The reply arrives asynchronously, so the test polls until its callback has written the
        // t1: prefix.
        script(activity).loadFun("send");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return out.getText().toString().startsWith("t1:");
            }
        });
        assertEquals("t1:{\"code\":\"200\",\"data\":\"ok\"}", out.getText().toString());
        // The recorded request body shows that the script's data was posted as JSON with river set
        // to Li.
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("\"river\":\"Li\""));
        server.shutdown();

        // later delays its update by about a second, so nothing changes until the main looper is
        // idled past 1100 ms.
        script(activity).loadFun("later");
        assertEquals("t1:{\"code\":\"200\",\"data\":\"ok\"}", out.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("later", out.getText().toString());

        // The method reached here gives no result, so the result part of the callback text reads
        // null; the inherited method below gives true.
        script(activity).loadFun("viaFormatCall");
        assertEquals("fc:done:null", out.getText().toString());
        // A method the bridge inherits is found too, and its result reaches the callback.
        script(activity).loadFun("viaFormatCallInherited");
        assertEquals("fc:done:true", out.getText().toString());
        EditText num = view(activity, "num");
        // The page's number field becomes a decimal number input, and DefDataUtil maps the name
        // password to a text password type.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, num.getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, DefDataUtil.getInputTypeDef("password"));

        // store saves the user info and changes several views in one call; the checks below read
        // back each change.
        script(activity).loadFun("store");
        assertEquals("{\"userid\":\"9\"}", PrefUtils.getInstance(activity).getUserInfoString());
        EditText pwd = view(activity, "pwd");
        assertEquals("{\"userid\":\"9\"}", pwd.getText().toString());
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        BaryTextView sel = view(activity, "sel");
        assertTrue(sel.isSelectState());
        assertEquals(0xFFFF0000, sel.getCurrentTextColor());
        assertEquals(View.INVISIBLE, sel.getVisibility());
        assertEquals(0.5f, out.getAlpha(), 0.001);
        assertEquals(PageEngineTest.px(216), out.getLayoutParams().height);
    }

    @Test
    public void refreshButtonRebuildsThePageAndSensorSetsBearing() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // The orientation sensor was added before the page opens, so it is present from the page's
        // start.
        ConfigureContainer activity = open("/demo/page.xml", "first");
        TextView title = view(activity, "title");
        // The title is changed by hand, so the refresh can be seen to rebuild it from the page's
        // init.
        title.setText("changed");

        activity.findViewById(R.id.iv_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt page runs its init again with the same parameter, first.
        assertEquals("init:first", ((TextView) view(activity, "title")).getText().toString());

        Sensor orientation = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // The first value, 123.4567, is stored in baseFangxiang rounded to two places, as 123.46.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{123.4567f, 0, 0}).build());
        assertEquals(123.46f, BaseConfig.baseFangxiang, 0.0001);
    }
}

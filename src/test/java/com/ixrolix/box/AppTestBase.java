/*
 * Gives every test a running ApiServer and a way to drive the app from its first screen. The
 * server is created once, published through the box.api.url system property, and reloaded from its
 * data file before each later test. The helpers start activities through Robolectric controllers,
 * follow the last start intent, type barcodes and pump the main looper. Controllers are kept so
 * tests can move an activity's lifecycle, and so teardown can unregister every activity from the
 * shared EventBus and fail on EventBus errors.
 */
package com.ixrolix.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ixrolix.box.activity.BarcodeScanActivity;
import com.ixrolix.box.activity.MainScreenActivity;
import com.ixrolix.box.host.ApiServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the API stand-in on 127.0.0.1, started once and reloaded
 * from its data file before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String BARCODE = "4820000000017";
    protected static final String CAPTCHA_BARCODE = "4820000000024";
    protected static final String DISABLED_BARCODE = "4820000000031";
    /**
     * A relative path, resolved against the directory the tests run in.
     */
    protected static final Path DATA = Paths.get("stubs/api-data.json");

    /**
     * Static so it survives across tests; only the first test creates it.
     */
    protected static ApiServer server;
    /**
     * Keyed by activity so a test can drive the lifecycle of the activity it holds, as in
     * controllers.get(main).pause().stop().
     */
    protected final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer(DATA, 0);
            // Set after the server is up, so the property carries the URL, with its port, that the
            // server reports.
            System.setProperty("box.api.url", server.getBaseUrl());
        } else {
            // Later tests reload the data instead of restarting the server, so data written by one
            // test does not reach the next.
            server.load();
        }
        // Fixed so that locale-dependent texts and requests do not depend on the machine running
        // the tests.
        Locale.setDefault(Locale.ENGLISH);
        // FileProvider caches the files folder, which Robolectric makes anew for each test
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void unregisterActivities() {
        // The default EventBus is shared by the whole process, so an activity left registered
        // would still receive events during the next test.
        for (Activity activity : controllers.keySet()) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
        // EventBus logs and swallows what a handler throws
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            // Any EventBus log at ERROR level or above fails the test, with the logged message as
            // the reason.
            assertTrue(item.msg, item.type < Log.ERROR);
        }
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible, and idle then runs the tasks
        // those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /**
     * Starts the activity that the app asked to start last.
     */
    protected Activity follow() throws Exception {
        // Takes the most recent start intent not yet consumed, so each call uses up one intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected Activity launch() throws Exception {
        // The splash screen is expected to start the next screen, and follow opens whatever it
        // started.
        start(SplashScreen.class, null);
        return follow();
    }

    /**
     * The barcode screen, reached from the app's start.
     */
    protected BarcodeScanActivity openBarcodeScreen() throws Exception {
        Activity startScreen = launch();
        // The search starts at the decor view, so the button is found anywhere in the window.
        click(startScreen.getWindow().getDecorView(), R.id.btn_start);
        return (BarcodeScanActivity) follow();
    }

    /**
     * The main screen of a package typed on the barcode screen.
     */
    protected MainScreenActivity openPackage() throws Exception {
        BarcodeScanActivity scan = openBarcodeScreen();
        typeBarcode(scan, BARCODE);
        waitFor(scan::isFinishing);
        MainScreenActivity main = (MainScreenActivity) follow();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // Waits until refreshing ends and two category rows are laid out; the download tests rely
        // on rows 0 and 1.
        waitFor(() -> !swipe.isRefreshing() && recycler(main).getChildCount() == 2);
        return main;
    }

    protected static void typeBarcode(BarcodeScanActivity activity, String code) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 2 holds edit_code; idling lets the pager create that page before the field is
        // looked up.
        pager.setCurrentItem(2);
        idle();
        EditText edit = activity.findViewById(R.id.edit_code);
        // Setting the text alone must start the lookup, since callers only wait afterwards and
        // press nothing.
        edit.setText(code);
    }

    protected static int stopServer() {
        server.stop();
        // The port is returned so that restartServer or serveNoContent can take the same address
        // the app already uses.
        return URI.create(server.getBaseUrl()).getPort();
    }

    protected static void restartServer(int port) throws IOException {
        server = new ApiServer(DATA, port);
    }

    /**
     * Answers every request on the port with 204 No Content, a success with no body.
     */
    protected static HttpServer serveNoContent(int port) throws IOException {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 tells the JDK server that no body follows.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        empty.start();
        return empty;
    }

    protected static RecyclerView recycler(Activity activity) {
        return activity.findViewById(R.id.recycler_category);
    }

    protected static View row(Activity activity, int position) {
        // The row must already be laid out, or findViewHolderForAdapterPosition returns null.
        return recycler(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void assertToast(int stringId) {
        assertEquals(RuntimeEnvironment.getApplication().getString(stringId), ShadowToast.getTextOfLatestToast());
    }

    protected static void idle() {
        // Runs only tasks that are already due on the main looper; replies posted later from
        // network threads need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 s and idles the looper each round, so replies posted from
        // other threads get to run before the condition is checked.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}

/*
 * Tests the main screen built from the stored package. It covers the header colours, a paid
 * category with one app per page and tab, and a free category with two apps per page. It also
 * checks pull-to-refresh, offline and empty replies that keep the stored package, and the Google
 * Play intents. The remaining tests cover the menu dialog, the exit that clears everything but the
 * language, and back presses that close dialogs before the activity. Several tests stop the local
 * server and always restart it on the same port in a finally block, so later tests find it
 * running.
 */
package com.ixrolix.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.ixrolix.box.activity.MainScreenActivity;
import com.ixrolix.box.activity.StartScreenActivity;
import com.ixrolix.box.adapter.AppsListFreeAdapter;
import com.ixrolix.box.model.AppModel;
import com.ixrolix.box.model.PackageRetailModel;
import com.ixrolix.box.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTestBase {

    @Test
    public void mainScreenShowsRetailerAndCategories() throws Exception {
        MainScreenActivity main = openPackage();
        int prime = Color.parseColor("#37474F");
        // The header background and the status bar share the package's primary colour.
        assertEquals(prime, ((ColorDrawable) main.findViewById(R.id.frame_header).getBackground()).getColor());
        assertEquals(prime, main.getWindow().getStatusBarColor());

        View paid = row(main, 0);
        assertEquals("Антивирусы", ((TextView) paid.findViewById(R.id.text_category)).getText().toString());
        // The paid category has three apps, with one page and one tab for each.
        assertEquals(3, ((ViewPager) paid.findViewById(R.id.pager_apps)).getAdapter().getCount());
        assertEquals(3, ((TabLayout) paid.findViewById(R.id.pager_tabs)).getTabCount());

        View free = row(main, 1);
        ViewPager freePager = free.findViewById(R.id.pager_apps);
        assertEquals(2, freePager.getAdapter().getCount());
        // Free pages hold two apps, a left one and a right one. The second page has only "Radio",
        // so its right name is empty.
        View lastPage = freePager.getChildAt(1);
        assertEquals("Radio", ((TextView) lastPage.findViewById(R.id.text_app_name_left)).getText().toString());
        assertEquals("", ((TextView) lastPage.findViewById(R.id.text_app_name_right)).getText().toString());
        freePager.setCurrentItem(1);
        idle();
        // On a page with no right-hand app, that slot's download and Google Play icons are hidden.
        assertEquals(View.GONE, free.findViewById(R.id.ic_download_2).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.ic_google_play_2).getVisibility());
    }

    @Test
    public void pullToRefreshStoresTheNewPackage() throws Exception {
        MainScreenActivity main = openPackage();
        // Activates the category on the server directly, so the stored package is still inactive
        // until the refresh fetches the new one.
        ApiClient.getClient().getActivationKey(501).execute();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout offers no getter for its listener, so reflection reads the private
        // field mListener and calls onRefresh() as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        idle();
        assertTrue(LocalStorage.getRetailPackage().categories.get(0).isActivated);
        assertEquals(main.getString(R.string.main_text_show_key),
                ((TextView) row(main, 0).findViewById(R.id.text_my_key)).getText().toString());
    }

    @Test
    public void noConnectionKeepsTheShownAndStoredPackage() throws Exception {
        openPackage();
        // stopServer() returns the port so that restartServer() can reopen the same address the
        // app already uses.
        int port = stopServer();
        try {
            MainScreenActivity offline = (MainScreenActivity) launch();
            SwipeRefreshLayout swipe = offline.findViewById(R.id.swipe_refresh);
            waitFor(() -> !swipe.isRefreshing());
            assertToast(R.string.error_internet);
            // After the failed request, the list still shows the two stored categories and storage
            // still holds them.
            assertEquals(2, recycler(offline).getAdapter().getItemCount());
            assertEquals(2, LocalStorage.getRetailPackage().categories.size());
        } finally {
            restartServer(port);
        }
        MainScreenActivity online = (MainScreenActivity) launch();
        // With the server back, a new launch fills the list again, which shows that the earlier
        // state was caused only by the outage.
        waitFor(() -> recycler(online).getChildCount() == 2);
    }

    @Test
    public void replyWithNoPackageKeepsTheStoredOneWhoseKeyDialogNeedsNoRetailer() throws Exception {
        openPackage();
        PackageRetailModel stored = LocalStorage.getRetailPackage();
        // The stored package loses its retailer, so that the key dialog is checked without one.
        stored.retailModel = null;
        LocalStorage.setRetailPackage(stored);
        int port = stopServer();
        // Another server takes the freed port and answers without a package. The app treats this
        // like a lost connection.
        HttpServer empty = serveNoContent(port);
        try {
            MainScreenActivity main = (MainScreenActivity) launch();
            SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
            waitFor(() -> !swipe.isRefreshing());
            assertToast(R.string.error_internet);
            assertEquals(2, LocalStorage.getRetailPackage().categories.size());
            click(row(main, 0), R.id.frame_key);
            assertEquals(main.getString(R.string.main_alert_text_approve_key) + " Guard",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_about)).getText().toString());
        } finally {
            // The empty server must release the port before the real server can bind it again.
            empty.stop(0);
            restartServer(port);
        }
    }

    @Test
    public void unreadableAppColourKeepsThePlainBackground() {
        AppModel left = new AppModel();
        left.bgColor = "#E3F2FD";
        AppModel right = new AppModel();
        // "#E3F2F" has five hex digits, which Color.parseColor rejects, so the adapter must leave
        // layout_right without a background rather than fail.
        right.bgColor = "#E3F2F";
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        View page = (View) new AppsListFreeAdapter(pager.getContext(), new ArrayList<>(Arrays.asList(left, right)))
                .instantiateItem(pager, 0);
        assertEquals(Color.parseColor("#E3F2FD"), ((ColorDrawable) page.findViewById(R.id.layout_left).getBackground()).getColor());
        assertNull(page.findViewById(R.id.layout_right).getBackground());
    }

    @Test
    public void googlePlayButtonsOpenTheAppsPage() throws Exception {
        MainScreenActivity main = openPackage();
        click(row(main, 0), R.id.frame_google_play);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent opens the app's Play Store details page, using the app's package id.
        assertEquals("https://play.google.com/store/apps/details?id=example.guard", intent.getDataString());

        View free = row(main, 1);
        ((ViewPager) free.findViewById(R.id.pager_apps)).setCurrentItem(1);
        idle();
        // Clearing the recorded intents ensures that the null check below reflects only the empty
        // slot's click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(free, R.id.frame_google_play_2);
        // The second slot on the last free page is empty, so its button starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(free, R.id.frame_google_play_1);
        assertEquals("https://play.google.com/store/apps/details?id=example.radio",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuShowsThePackageAndCloses() throws Exception {
        MainScreenActivity main = openPackage();
        click(main.findViewById(R.id.frame_header), R.id.btn_menu);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("Набор «Старт»", ((TextView) menu.findViewById(R.id.text_package_name)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.frame_bg).getVisibility());
        // The close icon dismisses the menu dialog.
        click(menu.findViewById(R.id.frame_bg), R.id.ic_close);
        assertFalse(menu.isShowing());
    }

    @Test
    public void exitClearsAllButTheLanguage() throws Exception {
        MainScreenActivity main = openPackage();
        click(main.findViewById(R.id.frame_header), R.id.btn_menu);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.frame_bg), R.id.frame_exit);
        // Exit resets the scan flag and the barcode, keeps the language, finishes the screen and
        // leads to the start screen.
        assertFalse(LocalStorage.isPackageWasScan());
        assertEquals("", LocalStorage.getUserBarcode());
        assertEquals("ru", LocalStorage.getUserLanguage());
        assertTrue(main.isFinishing());
        assertTrue(follow() instanceof StartScreenActivity);
    }

    @Test
    public void clearingStorageBeforeALanguageIsChosenLeavesNone() {
        LocalStorage.setUserBarcode(BARCODE);
        // When no language was stored, clearing leaves it null and does not make one up.
        LocalStorage.clearBase();
        assertEquals("", LocalStorage.getUserBarcode());
        assertNull(LocalStorage.getUserLanguage());
    }

    @Test
    public void backClosesTheDialogsThenLeaves() throws Exception {
        MainScreenActivity main = openPackage();
        click(row(main, 0), R.id.btn_info);
        Dialog card = ShadowDialog.getLatestDialog();
        click(card.findViewById(R.id.frame_bg), R.id.frame_key);
        Dialog approve = ShadowDialog.getLatestDialog();
        assertTrue(approve.isShowing());

        // Each back press closes only the topmost dialog, here the approval dialog over the app
        // card. The activity finishes only on the third press, once no dialog is showing.
        main.onBackPressed();
        assertFalse(approve.isShowing());
        assertTrue(card.isShowing());
        main.onBackPressed();
        assertFalse(card.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

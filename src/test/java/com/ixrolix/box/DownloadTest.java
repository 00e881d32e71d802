/*
 * Drives app downloads from the main screen of the test package and checks row icons, progress
 * texts, saved files and installer intents. The cases are two downloads queued at once, a download
 * started from the info card, and downloads that finish while the screen is stopped or after it is
 * destroyed. A card download that fails while the server is down is covered too. Progress texts
 * are recorded with text watchers because they can change between two polls.
 */
package com.ixrolix.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrolix.box.activity.MainScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DownloadTest extends AppTestBase {

    /**
     * Keeps each text the view shows, in order, and drops a repeat of the previous one; for
     * example 0%, 0%, 12%, 12%, 100% is kept as 0%, 12%, 100%.
     */
    private static List<String> recordTexts(TextView view) {
        List<String> texts = new ArrayList<>();
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(s.toString())) {
                    texts.add(s.toString());
                }
            }
        });
        return texts;
    }

    private static int imageOf(View root, int id) {
        // Identifies the drawable by the resource it was created from, as recorded by
        // Robolectric's shadow.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void queuedDownloadsRunInTurnAndTheFirstOpensTheInstaller() throws Exception {
        MainScreenActivity main = openPackage();
        View paid = row(main, 0);
        View free = row(main, 1);
        List<String> paidProgress = recordTexts(paid.findViewById(R.id.text_download_progress));
        List<String> freeProgress = recordTexts(free.findViewById(R.id.text_progress_1));
        // Drops the start intents left from opening the package, so the first one read later is
        // the installer's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // clicked before the main thread runs any reply, so the second one waits in the queue
        paid.findViewById(R.id.frame_download).performClick();
        // The free row's first app uses the ids ending in _1.
        free.findViewById(R.id.frame_download_1).performClick();
        // The paid row is clicked again while its download is still pending.
        paid.findViewById(R.id.frame_download).performClick();
        // The waiting download must already show 0% right after the clicks, before any reply is
        // handled.
        assertEquals("0%", ((TextView) free.findViewById(R.id.text_progress_1)).getText().toString());

        waitFor(() -> LocalStorage.getAppsLinks().size() == 2);
        waitFor(() -> imageOf(free, R.id.ic_download_1) == R.drawable.ic_download_complete);
        assertEquals(R.drawable.ic_download_complete, imageOf(paid, R.id.ic_download));
        assertEquals(View.GONE, paid.findViewById(R.id.text_download_progress).getVisibility());
        // The saved files must have the full sizes served for apps 101 and 201: 300000 and 150000
        // bytes.
        assertEquals(300000, new File(LocalStorage.getAppsLinks().get(101)).length());
        assertEquals(150000, new File(LocalStorage.getAppsLinks().get(201)).length());

        assertEquals("0%", paidProgress.get(0));
        // At least one non-zero percentage must have been shown while the paid download ran.
        assertTrue(paidProgress.stream().anyMatch(text -> text.matches("[1-9][0-9]*%")));
        assertEquals("0%", freeProgress.get(0));

        // Only the first finished download opens the installer: exactly one install intent is
        // pending, and it is for app 101.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.getAction());
        assertTrue(installer.getDataString().endsWith("boxapp101"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Clicking an app that is already downloaded opens its installer.
        click(free, R.id.frame_download_1);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().endsWith("boxapp201"));
    }

    @Test
    public void infoCardShowsTheAppAndItsDownload() throws Exception {
        MainScreenActivity main = openPackage();
        View paid = row(main, 0);
        // The info button opens the card as a dialog, whose content is looked up under frame_bg.
        click(paid, R.id.btn_info);
        Dialog card = ShadowDialog.getLatestDialog();
        View content = card.findViewById(R.id.frame_bg);
        assertEquals("Антивирусы", ((TextView) content.findViewById(R.id.text_title)).getText().toString());
        assertEquals("«Guard»:", ((TextView) content.findViewById(R.id.text_app_name)).getText().toString());
        assertEquals("Защита от вирусов", ((TextView) content.findViewById(R.id.text_app_descr)).getText().toString());

        List<String> cardProgress = recordTexts(content.findViewById(R.id.text_download_progress));
        click(content, R.id.frame_download);
        waitFor(() -> LocalStorage.getAppsLinks().containsKey(101));
        // A single download updates both icons: the card shows the white done icon and the row the
        // normal one.
        assertEquals(R.drawable.ic_download_complete_white, imageOf(content, R.id.ic_download));
        assertEquals(R.drawable.ic_download_complete, imageOf(paid, R.id.ic_download));
        assertTrue(cardProgress.get(cardProgress.size() - 1).matches("[1-9][0-9]*%"));

        // The Play button must open the app's store page by its package id.
        click(content, R.id.frame_google_play);
        assertEquals("https://play.google.com/store/apps/details?id=example.guard",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadFinishedWhileTheScreenIsStoppedShowsOnReturnAndTheNextRuns() throws Exception {
        MainScreenActivity main = openPackage();
        View paid = row(main, 0);
        paid.findViewById(R.id.frame_download).performClick();
        // The download must finish while the screen is stopped. After resume the row must show it
        // done, and the next download must still run.
        controllers.get(main).pause().stop();
        waitFor(() -> LocalStorage.getAppsLinks().containsKey(101));
        controllers.get(main).start().resume();
        assertEquals(R.drawable.ic_download_complete, imageOf(paid, R.id.ic_download));
        assertEquals(View.GONE, paid.findViewById(R.id.text_download_progress).getVisibility());
        click(row(main, 1), R.id.frame_download_1);
        waitFor(() -> LocalStorage.getAppsLinks().containsKey(201));
    }

    @Test
    public void downloadFinishedAfterLeavingTheScreenIsShownByTheNextOne() throws Exception {
        MainScreenActivity main = openPackage();
        row(main, 0).findViewById(R.id.frame_download).performClick();
        // After destroy, the finished download must show on a fresh main screen opened from
        // launch.
        controllers.get(main).pause().stop().destroy();
        waitFor(() -> LocalStorage.getAppsLinks().containsKey(101));
        MainScreenActivity next = (MainScreenActivity) launch();
        waitFor(() -> recycler(next).getChildCount() == 2);
        assertEquals(R.drawable.ic_download_complete, imageOf(row(next, 0), R.id.ic_download));
    }

    @Test
    public void failedDownloadFromTheCardIsNotShownDoneAndTheNextRuns() throws Exception {
        MainScreenActivity main = openPackage();
        View paid = row(main, 0);
        click(paid, R.id.btn_info);
        View card = ShadowDialog.getLatestDialog().findViewById(R.id.frame_bg);
        // With the server stopped, the card's download fails.
        int port = stopServer();
        try {
            click(card, R.id.frame_download);
            waitFor(() -> card.findViewById(R.id.text_download_progress).getVisibility() == View.GONE);
            // After the failure, card and row both go back to the plain download icon, and the row
            // icon stays visible.
            assertEquals(R.drawable.ic_download, imageOf(card, R.id.ic_download));
            assertEquals(R.drawable.ic_download, imageOf(paid, R.id.ic_download));
            assertEquals(View.VISIBLE, paid.findViewById(R.id.ic_download).getVisibility());
        } finally {
            restartServer(port);
        }
        // Once the server is back, the same card must be able to download again.
        click(card, R.id.frame_download);
        waitFor(() -> LocalStorage.getAppsLinks().containsKey(101));
    }
}

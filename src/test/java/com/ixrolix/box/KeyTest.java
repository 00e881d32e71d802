/*
 * Tests the activation-key flow on the first category row of the main screen. Tapping the key
 * frame opens an approval dialog, and OK on it requests a key; the tests then wait until the
 * stored retail package marks category 0 activated. They check that the key is shown, stored and
 * copied to the clipboard, and that a second app in an activated category gets a toast instead of
 * a dialog. They also check that an app with no keys left leaves the category inactive, and that
 * an app card opened from a pager page requests that app's own key.
 */
package com.ixrolix.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixrolix.box.activity.MainScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class KeyTest extends AppTestBase {

    /**
     * Uses the dialog that opened last, so calling it before a new dialog appears returns the
     * previous dialog's content.
     */
    private static View dialogContent() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.frame_bg);
    }

    private static void showPage(View row, int page) {
        ((ViewPager) row.findViewById(R.id.pager_apps)).setCurrentItem(page);
        idle();
    }

    /**
     * Taps the row's key frame, then OK in the approval dialog that it opens. Callers wait for the
     * result themselves.
     */
    private static void approveKey(View row) {
        click(row, R.id.frame_key);
        View approve = dialogContent();
        click(approve, R.id.text_ok);
    }

    @Test
    public void keyIsRequestedShownAndCopied() throws Exception {
        MainScreenActivity main = openPackage();
        View paid = row(main, 0);
        click(paid, R.id.frame_key);
        View approve = dialogContent();
        // The approval title is the localized prompt followed by the name of the app on the
        // current page, "Guard".
        assertEquals(main.getString(R.string.main_alert_text_approve_key) + " Guard",
                ((TextView) approve.findViewById(R.id.title_about)).getText().toString());
        click(approve, R.id.text_ok);
        // Reading the dialog before this condition holds would give the approval dialog instead of
        // the dialog showing the key.
        waitFor(() -> LocalStorage.getRetailPackage().categories.get(0).isActivated);

        View shown = dialogContent();
        assertEquals("GUARD-1111-AAAA", ((TextView) shown.findViewById(R.id.text_activation_key)).getText().toString());
        assertEquals("GUARD-1111-AAAA", LocalStorage.getRetailPackage().categories.get(0).activationKeyModel.key);
        // After activation the row's key label switches from a key request to the show-key text.
        assertEquals(main.getString(R.string.main_text_show_key),
                ((TextView) row(main, 0).findViewById(R.id.text_my_key)).getText().toString());

        click(shown, R.id.linear_copy);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GUARD-1111-AAAA", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertToast(R.string.toast_key_copy);
    }

    @Test
    public void activatedCategoryShowsOnlyItsOwnKey() throws Exception {
        MainScreenActivity main = openPackage();
        approveKey(row(main, 0));
        waitFor(() -> LocalStorage.getRetailPackage().categories.get(0).isActivated);
        idle();

        View paid = row(main, 0);
        Dialog before = ShadowDialog.getLatestDialog();
        click(paid, R.id.frame_key);
        // Once the category is activated, the key frame opens a new dialog showing the stored key
        // rather than the approval dialog.
        assertTrue(ShadowDialog.getLatestDialog() != before);
        assertEquals("GUARD-1111-AAAA", ((TextView) dialogContent().findViewById(R.id.text_activation_key)).getText().toString());

        // Page 1 is a different app in the same activated category, so it has no key of its own.
        showPage(paid, 1);
        assertEquals("-", ((TextView) paid.findViewById(R.id.text_my_key)).getText().toString());
        Dialog shown = ShadowDialog.getLatestDialog();
        click(paid, R.id.frame_key);
        // The dialog reference is unchanged, which proves that no dialog opened, only the
        // already-taken toast.
        assertTrue(ShadowDialog.getLatestDialog() == shown);
        assertToast(R.string.toast_key_already_taken);
    }

    @Test
    public void appWithoutKeysLeftLeavesCategoryInactive() throws Exception {
        MainScreenActivity main = openPackage();
        View paid = row(main, 0);
        // Page 2 is the app that has no keys left, as the test name says.
        showPage(paid, 2);
        approveKey(paid);
        String absent = main.getString(R.string.toast_key_absent);
        // The absent-key toast arrives only after the reply, so the test polls for it before
        // checking that the category stayed inactive.
        waitFor(() -> absent.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LocalStorage.getRetailPackage().categories.get(0).isActivated);
    }

    @Test
    public void tappedPageOpensTheCardWhoseKeyButtonRequestsItsKey() throws Exception {
        MainScreenActivity main = openPackage();
        View paid = row(main, 0);
        showPage(paid, 1);
        ViewPager pager = paid.findViewById(R.id.pager_apps);
        // The pager's child order is not its page order, so the page is found by its app name and
        // not by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.text_app_name)).getText().toString().equals("Shield")) {
                pager.getChildAt(i).performClick();
            }
        }
        idle();
        View card = dialogContent();
        // The card shows the app name inside «» followed by a colon.
        assertEquals("«Shield»:", ((TextView) card.findViewById(R.id.text_app_name)).getText().toString());
        click(card, R.id.frame_key);
        click(dialogContent(), R.id.text_ok);
        waitFor(() -> LocalStorage.getRetailPackage().categories.get(0).isActivated);
        // The key comes from Shield, the tapped card's app, not from Guard on the row's first
        // page.
        assertEquals("SHIELD-3333-CCCC", ((TextView) dialogContent().findViewById(R.id.text_activation_key)).getText().toString());
    }
}

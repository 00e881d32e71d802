/*
 * Tests the menu dialog opened from the main screen header. Choosing the second language stores
 * "ua", finishes the screen, and the restarted screen loads the Ukrainian package name and
 * strings. The feedback form opens on tap and rejects a short name, a short message and two
 * malformed emails while staying open. A valid entry collapses and clears the form before the
 * success toast arrives.
 */
package com.ixrolix.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.TextView;

import com.ixrolix.box.activity.MainScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTestBase {

    /**
     * Returns the root frame of the newly opened menu dialog, in which the menu's views are found.
     */
    private static View openMenu(Activity main) {
        click(main.findViewById(R.id.frame_header), R.id.btn_menu);
        return ShadowDialog.getLatestDialog().findViewById(R.id.frame_bg);
    }

    @Test
    public void chosenLanguageRestartsTheScreenAndIsSentWithRequests() throws Exception {
        MainScreenActivity main = openPackage();
        AppCompatSpinner spinner = openMenu(main).findViewById(R.id.spinner_language);
        // Position 1 of the language spinner is the "ua" language.
        spinner.setSelection(1);
        idle();
        assertEquals("ua", LocalStorage.getUserLanguage());
        assertTrue(main.isFinishing());

        Activity restarted = follow();
        // The stored package name changes to its Ukrainian form only when the restarted screen
        // requests the package in the new language.
        waitFor(() -> LocalStorage.getRetailPackage().infoModel.name.equals("Набір «Старт»"));
        assertEquals("Вийти з пакета", restarted.getString(R.string.menu_exit));
    }

    private static void send(View menu, String name, String email, String message) {
        ((TextView) menu.findViewById(R.id.edit_name)).setText(name);
        ((TextView) menu.findViewById(R.id.edit_email)).setText(email);
        ((TextView) menu.findViewById(R.id.edit_message)).setText(message);
        click(menu, R.id.btn_send);
    }

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        MainScreenActivity main = openPackage();
        View menu = openMenu(main);
        View form = menu.findViewById(R.id.frame_spoiler_feedback);
        click(menu, R.id.frame_feedback);
        assertEquals(View.VISIBLE, form.getVisibility());

        send(menu, "A", "ann@mail.ua", "Hello");
        assertEquals("Введите ваше имя", ShadowToast.getTextOfLatestToast());
        send(menu, "Ann", "ann@mail.ua", "Hi");
        assertEquals("Введите ваше сообщение", ShadowToast.getTextOfLatestToast());
        send(menu, "Ann", "ann@mailua", "Hello");
        assertEquals("Введите корректный email", ShadowToast.getTextOfLatestToast());
        send(menu, "Ann", "a@b.c", "Hello");
        assertEquals("Введите корректный email", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.getVisibility());

        send(menu, "Ann", "ann@mail.ua", "Hello");
        // A valid form collapses and its fields clear at once, while the success toast comes after
        // the reply.
        assertEquals(View.GONE, form.getVisibility());
        assertEquals("", ((TextView) menu.findViewById(R.id.edit_name)).getText().toString());
        waitFor(() -> "Сообщение успешно отправлено".equals(ShadowToast.getTextOfLatestToast()));

        click(menu, R.id.frame_feedback);
        // Two taps on the header open the form and then close it, so it ends hidden.
        click(menu, R.id.frame_feedback);
        assertEquals(View.GONE, form.getVisibility());
    }
}

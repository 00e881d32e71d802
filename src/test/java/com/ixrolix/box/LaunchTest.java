/*
 * Checks routing and language handling at launch. A fresh launch opens the start screen and stores
 * "ru", and a stored package sends the launch to the main screen. The device language is stored
 * only once: a "uk" locale is saved as "ua" and survives a later "ru" locale as well as
 * clearBase(). The start button leads to the barcode screen.
 */
package com.ixrolix.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixrolix.box.activity.BarcodeScanActivity;
import com.ixrolix.box.activity.MainScreenActivity;
import com.ixrolix.box.activity.StartScreenActivity;

import java.util.Locale;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchStoresLanguageAndOpensStartScreen() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof StartScreenActivity);
        assertEquals("ru", LocalStorage.getUserLanguage());
    }

    @Test
    public void launchWithStoredPackageOpensMainScreen() throws Exception {
        openPackage();
        assertTrue(launch() instanceof MainScreenActivity);
    }

    @Test
    public void deviceLanguageIsStoredOnce() throws Exception {
        Locale.setDefault(new Locale("uk"));
        launch();
        assertEquals("ua", LocalStorage.getUserLanguage());

        Locale.setDefault(new Locale("ru"));
        launch();
        assertEquals("ua", LocalStorage.getUserLanguage());

        LocalStorage.clearBase();
        assertEquals("ua", LocalStorage.getUserLanguage());
    }

    @Test
    public void startButtonOpensBarcodeScreen() throws Exception {
        assertTrue(openBarcodeScreen() instanceof BarcodeScanActivity);
    }
}

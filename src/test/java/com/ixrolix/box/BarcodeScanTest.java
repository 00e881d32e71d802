/*
 * Checks the barcode screen end to end against the test server. The cases are a typed code, a
 * camera frame rendered from the same code, and a code that needs a captcha. The error text is
 * also checked for a disabled code, a code of the wrong length, a stopped server and an empty
 * success reply.
 */
package com.ixrolix.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.ixrolix.box.activity.BarcodeScanActivity;
import com.ixrolix.box.activity.MainScreenActivity;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class BarcodeScanTest extends AppTestBase {

    @Test
    public void typedBarcodeOpensItsPackage() throws Exception {
        openPackage();
        assertEquals(BARCODE, LocalStorage.getUserBarcode());
        assertEquals("Набор «Старт»", LocalStorage.getRetailPackage().infoModel.name);
    }

    @Test
    public void scannedBarcodeOpensItsPackage() throws Exception {
        // The code is drawn as an EAN-13 image, 400 by 200 pixels, with black bars on white, and
        // saved as a PNG that the scanner reads as its camera frame through CAMERA_FRAME_PROPERTY.
        BitMatrix matrix = new EAN13Writer().encode(BARCODE, BarcodeFormat.EAN_13, 400, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File frame = File.createTempFile("frame", ".png");
        ImageIO.write(image, "png", frame);
        System.setProperty(CodeScanner.CAMERA_FRAME_PROPERTY, frame.getPath());
        try {
            BarcodeScanActivity scan = openBarcodeScreen();
            waitFor(scan::isFinishing);
        } finally {
            // Cleared in finally so that scanners in later tests do not read this frame.
            System.clearProperty(CodeScanner.CAMERA_FRAME_PROPERTY);
        }
        assertTrue(follow() instanceof MainScreenActivity);
        assertEquals(BARCODE, LocalStorage.getUserBarcode());
    }

    @Test
    public void captchaBarcodeOpensItsPackageAfterTheToken() throws Exception {
        // Passes only if the token step leads to a second lookup whose package is stored; that
        // package differs from BARCODE's.
        BarcodeScanActivity scan = openBarcodeScreen();
        typeBarcode(scan, CAPTCHA_BARCODE);
        waitFor(scan::isFinishing);
        assertTrue(follow() instanceof MainScreenActivity);
        assertEquals(CAPTCHA_BARCODE, LocalStorage.getUserBarcode());
        assertEquals("Набор «Мини»", LocalStorage.getRetailPackage().infoModel.name);
    }

    @Test
    public void errorsShowUnderTheFieldAndOtherLengthsClearThem() throws Exception {
        BarcodeScanActivity scan = openBarcodeScreen();
        typeBarcode(scan, DISABLED_BARCODE);
        TextView error = scan.findViewById(R.id.text_barcode_error);
        String disabled = scan.getString(R.string.error_barcode_disable);
        waitFor(() -> error.getText().toString().equals(disabled));
        // The spinner must be hidden again once the error is shown.
        assertEquals(View.GONE, scan.findViewById(R.id.progress_bar).getVisibility());

        // One digit short of BARCODE: the error must clear at once and no lookup or store may
        // happen, all checked without waiting.
        typeBarcode(scan, BARCODE.substring(1));
        assertEquals("", error.getText().toString());
        assertEquals(View.GONE, scan.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(LocalStorage.isPackageWasScan());

        // With the server stopped the request fails, and the field must show the internet error.
        int port = stopServer();
        try {
            typeBarcode(scan, BARCODE);
            String internet = scan.getString(R.string.error_internet);
            waitFor(() -> error.getText().toString().equals(internet));
            // On the same port a 204 reply carries no package, and the screen must show the
            // disabled-code error without opening anything.
            HttpServer empty = serveNoContent(port);
            try {
                typeBarcode(scan, BARCODE);
                waitFor(() -> error.getText().toString().equals(disabled));
            } finally {
                empty.stop(0);
            }
            assertFalse(scan.isFinishing());
        } finally {
            // The data server comes back on the old port for the tests that follow.
            restartServer(port);
        }
    }
}

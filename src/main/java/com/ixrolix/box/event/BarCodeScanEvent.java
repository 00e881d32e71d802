/*
 * Event carrying one scanned barcode string, fixed at construction.
 */
package com.ixrolix.box.event;

public class BarCodeScanEvent {
    public final String barcode;

    public BarCodeScanEvent(String barcode) {
        this.barcode = barcode;
    }

}

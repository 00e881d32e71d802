/*
 * Carries a dialog kind as a string, set once at construction; the four constants name the kinds
 * this class defines.
 */
package com.ixrolix.box.event;

public class AlertDialogEvent {
    public static final String DIALOG_MENU = "menu";
    public static final String DIALOG_GET_KEY = "get_key";
    public static final String DIALOG_SHOW_KEY = "show_key";
    public static final String DIALOG_APP = "app";

    public final String eventType;

    public AlertDialogEvent(String eventType) {
        this.eventType = eventType;
    }
}

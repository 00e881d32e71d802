/*
 * Event carrying a single URL string, fixed at construction.
 */
package com.ixrolix.box.event;

public class LinkGooglePlayEvent {
    public final String url;

    public LinkGooglePlayEvent(String url) {
        this.url = url;
    }
}

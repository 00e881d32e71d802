/*
 * Data-less event; its type alone is the signal to receivers.
 */
package com.ixrolix.box.event;

public class SetLocaleEvent {
    public SetLocaleEvent(){

    }
}

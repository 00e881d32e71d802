/*
 * Field-less marker event; receivers react to its type alone.
 */
package com.ixrolix.box.event;

public class ExitFromPackageEvent {

}

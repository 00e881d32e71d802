/*
 * Binding-variable id table; only id 0, named _all, is defined.
 */
package com.ixrolix.box;

public class BR {
    public static final int _all = 0;
}

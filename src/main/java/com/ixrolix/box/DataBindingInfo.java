/*
 * Empty class with no fields or methods.
 */
package com.ixrolix.box;

public class DataBindingInfo {
}

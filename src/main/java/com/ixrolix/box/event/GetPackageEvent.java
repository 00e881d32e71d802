/*
 * Event wrapping one PackageRetailModel lookup result; the reference is fixed, but the model's
 * contents are not.
 */
package com.ixrolix.box.event;

import com.ixrolix.box.model.PackageRetailModel;

public class GetPackageEvent {
    public final PackageRetailModel packageRetailModel;
    public GetPackageEvent(PackageRetailModel packageRetailModel){
        this.packageRetailModel = packageRetailModel;
    }
}

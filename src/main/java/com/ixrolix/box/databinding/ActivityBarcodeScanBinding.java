/*
 * Gives typed access to the views of the activity_barcode_scan layout: a logo image, a view pager
 * and its tab strip. Every inflate overload ends in inflateInternal with that layout id, and bind
 * wraps a view that is already inflated. Both routes return the concrete subclass, which fills in
 * the three final fields.
 */
package com.ixrolix.box.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrolix.box.R;

public abstract class ActivityBarcodeScanBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icLogo;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final TabLayout pagerTabs;

    /**
     * The views arrive already resolved, so each field is set once here and never reassigned.
     * _localFieldCount goes straight to the library base class.
     */
    protected ActivityBarcodeScanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icLogo
        , ViewPager pager
        , TabLayout pagerTabs
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icLogo = icLogo;
        this.pager = pager;
        this.pagerTabs = pagerTabs;
    }

    @NonNull
    public static ActivityBarcodeScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the library's default binding component, so this gives the same result as
        // calling the four-argument form with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBarcodeScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // When attachToRoot is true, the inflated tree is added to root. Otherwise root only
        // supplies layout parameters for the layout's top view.
        return (ActivityBarcodeScanBinding)ViewDataBinding.<ActivityBarcodeScanBinding>inflateInternal(inflater, R.layout.activity_barcode_scan, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBarcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBarcodeScanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Uses a null parent and false for attaching, so the returned tree is detached and its top
        // view gets no layout parameters from a parent.
        return (ActivityBarcodeScanBinding)ViewDataBinding.<ActivityBarcodeScanBinding>inflateInternal(inflater, R.layout.activity_barcode_scan, null, false, bindingComponent);
    }

    public static ActivityBarcodeScanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityBarcodeScanBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Returns the binding for a view inflated from this layout. The cast holds because the
        // layout id fixes which binding class is built.
        return (ActivityBarcodeScanBinding)bind(bindingComponent, view, R.layout.activity_barcode_scan);
    }
}

/*
 * Gives typed access to the views of the activity_start_screen layout: a material button, a logo
 * image, two text views and a video view. A binding is obtained either by inflating the layout
 * through an inflate overload or by wrapping an already inflated view with bind. In both cases the
 * data binding library builds the concrete subclass, whose constructor hands the five resolved
 * views to this class.
 */
package com.ixrolix.box.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.button.MaterialButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixrolix.box.R;

public abstract class ActivityStartScreenBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton btnStart;

    @NonNull
    public final ImageView icLogo;

    @NonNull
    public final TextView textAbout;

    @NonNull
    public final TextView textCloud;

    @NonNull
    public final VideoView videoView;

    /**
     * The view parameters are listed in field order, not layout order. A subclass must pass
     * textAbout before textCloud, and both are plain TextViews, so a mix-up there would not fail a
     * cast.
     */
    protected ActivityStartScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialButton btnStart
        , ImageView icLogo
        , TextView textAbout
        , TextView textCloud
        , VideoView videoView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The five fields are assigned once and then stay fixed.
        this.btnStart = btnStart;
        this.icLogo = icLogo;
        this.textAbout = textAbout;
        this.textCloud = textCloud;
        this.videoView = videoView;
    }

    @NonNull
    public static ActivityStartScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the library's default component, so this matches calling the four-argument
        // overload with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityStartScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // Inflates by layout id. With attachToRoot false, root only contributes layout parameters,
        // and the caller adds the view later.
        return (ActivityStartScreenBinding)ViewDataBinding.<ActivityStartScreenBinding>inflateInternal(inflater, R.layout.activity_start_screen, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityStartScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form with the default component, so there is no parent and
        // nothing is attached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityStartScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // With a null parent, the top view of the returned tree has no parent-derived layout
        // parameters until the caller places it.
        return (ActivityStartScreenBinding)ViewDataBinding.<ActivityStartScreenBinding>inflateInternal(inflater, R.layout.activity_start_screen, null, false, bindingComponent);
    }

    public static ActivityStartScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityStartScreenBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Returns the binding for a view inflated from activity_start_screen. The layout id
        // determines the binding class, so the cast holds.
        return (ActivityStartScreenBinding)bind(bindingComponent, view, R.layout.activity_start_screen);
    }
}

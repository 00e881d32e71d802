/*
 * Gives typed access to the views of the activity_main_screen layout: a header frame, a logo
 * image, a swipe-to-refresh container and a RecyclerView. Callers either inflate the layout
 * through one of the inflate overloads or wrap an existing view with bind. Both paths go through
 * the data binding library, which builds the concrete subclass and passes the four views into the
 * constructor here.
 */
package com.ixrolix.box.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrolix.box.R;

public abstract class ActivityMainScreenBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout frameHeader;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final RecyclerView recyclerCategory;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * The parameters follow the order of the field declarations rather than the order in which the
     * views appear in the layout, so subclasses must match them by type and name.
     */
    protected ActivityMainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout frameHeader
        , ImageView imgLogo
        , RecyclerView recyclerCategory
        , SwipeRefreshLayout swipeRefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is assigned once and stays fixed for the life of the binding.
        this.frameHeader = frameHeader;
        this.imgLogo = imgLogo;
        this.recyclerCategory = recyclerCategory;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the library's default binding component, which is the usual entry point
        // when no component has been configured.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The layout resource id passed here decides both which XML is inflated and which binding
        // class comes back, which is what makes the cast valid.
        return (ActivityMainScreenBinding)ViewDataBinding.<ActivityMainScreenBinding>inflateInternal(inflater, R.layout.activity_main_screen, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root and give it
        // layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMainScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Passing null and false means the layout's top view is not measured against any container
        // until the caller adds it.
        return (ActivityMainScreenBinding)ViewDataBinding.<ActivityMainScreenBinding>inflateInternal(inflater, R.layout.activity_main_screen, null, false, bindingComponent);
    }

    public static ActivityMainScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainScreenBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Works on a view already inflated from activity_main_screen. A view from a different
        // layout would not map to this binding type.
        return (ActivityMainScreenBinding)bind(bindingComponent, view, R.layout.activity_main_screen);
    }
}

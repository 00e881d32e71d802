/*
 * Maps the app's three data-binding layouts to their generated binding classes. Layout resource
 * ids are first turned into small internal numbers, which drive a switch that checks the root
 * view's tag before building the matching binding. String tags map back to resource ids through a
 * lookup class that loads on first use. Binding variable ids convert to names through a second
 * lookup, and the library's base adapter mapper is reported as the only dependency.
 */
package com.ixrolix.box;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.ixrolix.box.databinding.ActivityBarcodeScanBindingImpl;
import com.ixrolix.box.databinding.ActivityMainScreenBindingImpl;
import com.ixrolix.box.databinding.ActivityStartScreenBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYBARCODESCAN = 1;

    private static final int LAYOUT_ACTIVITYMAINSCREEN = 2;

    private static final int LAYOUT_ACTIVITYSTARTSCREEN = 3;

    /**
     * Maps resource id to internal number; SparseIntArray.get yields 0 for unknown ids, which is
     * why the internal numbers start at 1.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_barcode_scan, LAYOUT_ACTIVITYBARCODESCAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_screen, LAYOUT_ACTIVITYMAINSCREEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start_screen, LAYOUT_ACTIVITYSTARTSCREEN);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Zero means the layout is not one of these three, so the method falls through to return
        // null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYBARCODESCAN: {
                    // The tag must match exactly, including the _0 suffix; for example, a view
                    // tagged layout/activity_main_screen_0 under the barcode-scan layout id throws
                    // IllegalArgumentException.
                    if("layout/activity_barcode_scan_0".equals(tag)) {
                        return new ActivityBarcodeScanBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_barcode_scan is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAINSCREEN: {
                    if("layout/activity_main_screen_0".equals(tag)) {
                        return new ActivityMainScreenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main_screen is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSTARTSCREEN: {
                    if("layout/activity_start_screen_0".equals(tag)) {
                        return new ActivityStartScreenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_start_screen is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // Null or empty arrays give null. For known layouts only the first view's tag is checked,
        // and once a tag is present the method still returns null, building no binding.
        if(view == null || view.length == 0) {
            return null;
        }
        if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
            final Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Unknown tags, like null ones, map to 0 rather than throwing.
        final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for any id other than 0.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Filled only when getLayoutId first touches it, since a nested class's static initializer
         * runs on first use.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/activity_barcode_scan_0", R.layout.activity_barcode_scan);
            sKeys.put("layout/activity_main_screen_0", R.layout.activity_main_screen);
            sKeys.put("layout/activity_start_screen_0", R.layout.activity_start_screen);
        }
    }
}

/*
 * Concrete binding for the start screen layout. The public constructor has mapBindings gather the
 * root and the five views with ids into a six-slot array. The private constructor then casts each
 * slot into the matching field of the parent class. With no variables or expressions in the
 * layout, the only state is a flag word that marks whether a rebind is pending.
 */
package com.ixrolix.box.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.button.MaterialButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixrolix.box.R;

public class ActivityStartScreenBindingImpl extends ActivityStartScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order written here. The video view is 1 and the button is 5, and
        // the constructor below reads them back out of that order.
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.ic_logo, 2);
        sViewsWithIds.put(R.id.text_cloud, 3);
        sViewsWithIds.put(R.id.text_about, 4);
        sViewsWithIds.put(R.id.btn_start, 5);
    }
    // views
    @NonNull
    private final RelativeLayout boundRoot;

    public ActivityStartScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots are needed: slot 0 for the root plus five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityStartScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are taken out of slot order to match the parent constructor. The button comes
        // from slot 5, the about text from slot 4 and the cloud text from slot 3.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[5]
            , (ImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (VideoView) bindings[1]
            );
        // The root RelativeLayout in slot 0 has its tag cleared, and setRootTag then stores this
        // binding on the root so that bind(view) can return it.
        this.boundRoot = (RelativeLayout) bindings[0];
        this.boundRoot.setTag(null);
        setRootTag(root);
        // Requests the first rebind once every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Calling this repeatedly still leaves mDirtyFlags at 1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags are the only pending work, since there are no child bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so any id and value is accepted without being stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and reset happen together under the lock. For example, with flags at 1, the
            // local copy gets 1 and the field drops to 0, so hasPendingBindings then returns
            // false.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is tracked and every change notification is
        // reported as unhandled.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

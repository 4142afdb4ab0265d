/*
 * Connects this layout's inflated views to its binding. A static table gives each view with an id
 * a slot in the array that mapBindings fills, and the constructor hands the RecyclerView and
 * TextView from that array to the base class. It then calls invalidateAll to schedule a rebind. A
 * view model can be stored through setVariable or setVm, but executeBindings only clears the dirty
 * flags, so nothing on screen is set from it.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class ActivityRemoveDevicesBindingImpl extends ActivityRemoveDevicesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is left for the root, and the two ids here take slots 1 and 2, so mapBindings is
        // called with 3 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleDevices, 1);
        sViewsWithIds.put(com.normevik.R.id.layout_devices, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityRemoveDevicesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityRemoveDevicesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root was placed in slot 0 by mapBindings. Its tag is cleared before setRootTag
        // stores this binding on it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Reads and writes of mDirtyFlags are done under the binding's own monitor, so they can
        // come from any thread.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is recognised. A value of another type makes the cast throw
        // ClassCastException, and other ids return false with nothing stored.
        if (5 == variableId) {
            setVm((com.normevik.viewmodels.RemoveDevicesActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.normevik.viewmodels.RemoveDevicesActivityViewModel Vm) {
        // Only stores the reference. The dirty flags are not touched and no rebind is requested.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the local field count passed to the base class is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

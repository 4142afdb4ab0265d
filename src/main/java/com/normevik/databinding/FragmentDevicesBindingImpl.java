/*
 * Concrete binding for fragment_devices. A three-slot array from mapBindings gives the root
 * LinearLayout in slot 0 and the two TextViews in slots 1 and 2, which go to the superclass.
 * setVariable maps id 5 to setVm and id 1 to setAppResource, and the setters only store values. A
 * dirty-flag field under the object's lock marks pending work: invalidateAll sets 0x4 and requests
 * a rebind, and executeBindings resets it to zero.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class FragmentDevicesBindingImpl extends FragmentDevicesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // R.id.see_historical fills slot 1 and R.id.titleDevices fills slot 2. Adding an id means
        // raising the count passed to mapBindings.
        sViewsWithIds.put(R.id.see_historical, 1);
        sViewsWithIds.put(R.id.titleDevices, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDevicesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentDevicesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The casts assume the root is a LinearLayout and both mapped views are TextViews. A
        // layout change that breaks this throws ClassCastException here.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (5 == variableId) {
            setVm((com.normevik.viewmodels.DevicesViewModel) variable);
        }
        else if (1 == variableId) {
            setAppResource((com.normevik.common.AppResource) variable);
        }
        else {
            // Unknown ids return false, so the caller knows the variable is not part of this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.normevik.viewmodels.DevicesViewModel Vm) {
        this.mVm = Vm;
    }
    public void setAppResource(@Nullable com.normevik.common.AppResource AppResource) {
        this.mAppResource = AppResource;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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

/*
 * Concrete binding for item_recording_settings_quota. The public constructor has mapBindings place
 * the root and the four id'd views into a five-slot array; the private constructor casts slots 1
 * to 4 for the base type's fields and keeps slot 0, the root LinearLayout, in mboundView0. No
 * variable or observed field exists, so mDirtyFlags alone carries state between invalidateAll,
 * which sets it, hasPendingBindings, which reads it, and executeBindings, which clears it.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class ItemRecordingSettingsQuotaBindingImpl extends ItemRecordingSettingsQuotaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers per id: pie_chart 1, parentLayout 2, storage 3, storage_recycler 4; the
        // root sits at 0 and the casts below read these same slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pie_chart, 1);
        sViewsWithIds.put(R.id.parentLayout, 2);
        sViewsWithIds.put(R.id.storage, 3);
        sViewsWithIds.put(R.id.storage_recycler, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemRecordingSettingsQuotaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 equals the root plus the four mapped ids, the size the slots above need.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemRecordingSettingsQuotaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base class expects; for example slot 4 must be a
        // RecyclerView, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.PieChart) bindings[1]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's plain tag is cleared, setRootTag lets a later bind on root return this
        // binding, and invalidateAll marks one rebind pending.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 replaces the all-ones start value; the lock keeps this write and the read in
                // hasPendingBindings consistent across threads.
                mDirtyFlags = 0x1L;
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
        variableSet = false;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a rebind does, as no view receives a value.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

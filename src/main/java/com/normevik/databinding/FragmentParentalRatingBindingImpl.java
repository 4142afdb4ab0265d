/*
 * Binds fragment_parental_rating. An id table picks out three child views, which go to the base
 * class, and the root LinearLayout is kept here. Construction maps the tree, hands the cast views
 * to the base, clears the root tag and calls invalidateAll, so a rebind is queued. setVariable
 * routes id 5 to setVm and id 1 to setAppResource. Both setters only store the reference, and
 * executeBindings just clears the dirty flags because no view reads either variable.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class FragmentParentalRatingBindingImpl extends FragmentParentalRatingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 holds the root, so children
        // start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.infoParental, 1);
        sViewsWithIds.put(R.id.radio_button_wrapper, 2);
        sViewsWithIds.put(R.id.title_parental, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentParentalRatingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the root plus the three ids in the table and must stay one more than the highest
        // index there.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentParentalRatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots must match the table: infoParental is 1, radio_button_wrapper is 2 and
        // title_parental is 3. A view of another class throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Drops the tag that marked the root for mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings zeroes it.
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
        // Ids other than 5 and 1 return false. A value of the wrong type for a known id throws at
        // the cast.
        if (5 == variableId) {
            setVm((com.normevik.viewmodels.RatingsFragmentViewModel) variable);
        }
        else if (1 == variableId) {
            setAppResource((com.normevik.common.AppResource) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; no flag is set and no rebind is requested.
     */
    public void setVm(@Nullable com.normevik.viewmodels.RatingsFragmentViewModel Vm) {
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
        // Nothing reads mVm or mAppResource, so resetting the flags is all a rebind does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

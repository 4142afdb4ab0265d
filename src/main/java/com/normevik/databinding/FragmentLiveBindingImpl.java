/*
 * Wraps the inflated live layout. The constructor maps five slots, hands four id-tagged views to
 * the parent in its parameter order, keeps slot 0 as the constraint layout root and marks
 * everything dirty. No view takes a bound value, so executeBindings only clears the mask and setVm
 * only stores the view model.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class FragmentLiveBindingImpl extends FragmentLiveBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 4 (toolbar, filter, message, list), and slot 0 is the root, which
        // gives the count of 5 below.
        sViewsWithIds.put(R.id.live_toolbar, 1);
        sViewsWithIds.put(com.normevik.R.id.epg_filter_layout, 2);
        sViewsWithIds.put(com.normevik.R.id.text_msg, 3);
        sViewsWithIds.put(R.id.live_list, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    private long mDirtyFlags = -1L;

    public FragmentLiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds)
                );
    }
    private FragmentLiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
) {
        // The arguments are ordered by parameter, not by slot: filter at 2, list at 4, toolbar at
        // 1, message at 3.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. Any nonzero mask makes hasPendingBindings return
                // true.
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
        // Only id 5 is accepted, as the view model. Other ids return false.
        if (5 == variableId) {
            setVm((com.normevik.viewmodels.LiveFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.normevik.viewmodels.LiveFragmentViewModel Vm) {
        // Stores the reference only; no bit is set and no rebind is requested.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the lock pairs with the locked read in hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
}

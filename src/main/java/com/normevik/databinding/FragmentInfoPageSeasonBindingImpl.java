/*
 * Binds the season info layout: a constraint layout root holding one recycler view found by id.
 * The constructor maps two slots, gives slot 1 to the parent as the recycler and marks the binding
 * dirty. A later executeBindings pass only resets the dirty mask, because the layout binds no
 * expressions.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class FragmentInfoPageSeasonBindingImpl extends FragmentInfoPageSeasonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler id takes slot 1; the root occupies slot 0, which is why mapBindings is
        // given a count of 2.
        sViewsWithIds.put(R.id.recycler, 1);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    /**
     * Starts fully set, so hasPendingBindings is true until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentInfoPageSeasonBindingImpl(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds)
                );
    }
    private FragmentInfoPageSeasonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single invalidate-all flag. requestRebind then schedules the pass
                // that clears it.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reset under the same lock that hasPendingBindings uses to read the mask.
            mDirtyFlags = 0;
        }
    }
}

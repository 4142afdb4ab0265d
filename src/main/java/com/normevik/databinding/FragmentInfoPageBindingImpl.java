/*
 * Binds the info page layout: a scroll view root holding two text views that are found by id. The
 * constructor maps three slots, passes slots 2 and 1 to the parent as the two text views, and
 * marks everything dirty. executeBindings only clears the mask, because no expression writes to
 * these views.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import coil.gif.R;

public class FragmentInfoPageBindingImpl extends FragmentInfoPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the text view and slot 2 is the cast view. Slot 0 is left for the root, so the
        // array passed to mapBindings needs size 3.
        sViewsWithIds.put(R.id.text, 1);
        sViewsWithIds.put(com.normevik.R.id.cast, 2);
    }
    @NonNull
    private final android.widget.ScrollView rootView;
    private long mDirtyFlags = -1L;

    public FragmentInfoPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds)
                );
    }
    private FragmentInfoPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
) {
        // The arguments follow the parent constructor's parameter order, so slot 2 comes before
        // slot 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootView = (android.widget.ScrollView) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag here and stands for invalidate-all.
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
        // With zero local fields registered, no observed field exists to report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Concrete binding for the splash layout. mapBindings fills a three-slot array from the view tree:
 * slots 1 and 2 become the base class's two ImageViews, and the root CoordinatorLayout in slot 0
 * is kept privately. setVariable routes the two variables by id into plain field writes.
 * executeBindings has no expressions to evaluate, so it only clears the dirty flags set by
 * invalidateAll.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to array slots. For example, R.id.imgSplash gets slot 2, so bindings[2] becomes
        // the second constructor argument, imgSplash.
        sViewsWithIds.put(R.id.background_splash, 1);
        sViewsWithIds.put(R.id.imgSplash, 2);
    }
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // resets the flags to 0.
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
        // Id 5 goes to setVm and id 1 to setAppResource. Any other id returns false with nothing
        // stored, and a value of the wrong type makes the cast throw ClassCastException.
        if (5 == variableId) {
            setVm((com.normevik.viewmodels.SplashActivityViewModel) variable);
        }
        else if (1 == variableId) {
            setAppResource((com.normevik.common.AppResource) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.normevik.viewmodels.SplashActivityViewModel Vm) {
        // Both setters only store the reference. Neither one marks the binding dirty or requests a
        // rebind.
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

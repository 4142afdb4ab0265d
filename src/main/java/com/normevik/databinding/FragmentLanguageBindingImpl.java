/*
 * Drives the language layout's one bound expression, the title text color taken from the app
 * resource. setAppResource stores the object, sets its dirty bit and requests a rebind.
 * executeBindings copies and clears the mask under the lock, then recolors the title only when the
 * app-resource bit or the invalidate-all bit is set. setVariable routes numeric variable ids to
 * the two setters.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class FragmentLanguageBindingImpl extends FragmentLanguageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the recycler needs an id entry, in slot 2. The title fills slot 1 without one, and
        // slot 0 is the root.
        sViewsWithIds.put(R.id.languageRecycler, 2);
    }
    @NonNull
    private final android.widget.LinearLayout rootView;
    private long mDirtyFlags = -1L;

    public FragmentLanguageBindingImpl(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds)
                );
    }
    private FragmentLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        // Clears the tag on the title, the one view this binding writes to.
        this.titleLanguage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is invalidate-all and 0x2 is the app-resource bit, so the mask 0x6 in
                // executeBindings tests both.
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
        // Id 5 maps to the view model and id 1 to the app resource. Any other id returns false.
        if (5 == variableId) {
            setVm((com.normevik.viewmodels.LanguageFragmentViewModel) variable);
        }
        else if (1 == variableId) {
            setAppResource((com.normevik.common.AppResource) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.normevik.viewmodels.LanguageFragmentViewModel Vm) {
        this.mVm = Vm;
    }
    @Override
    public void setAppResource(@Nullable com.normevik.common.AppResource appResource) {
        this.mAppResource = appResource;
        synchronized(this) {
            // Example: a mask of 0 becomes 0x2, and executeBindings then sees 0x2 & 0x6 = 0x2 and
            // recomputes the color.
            mDirtyFlags |= 0x2L;
        }
        // Id 1 is the same id that setVariable routes to setAppResource.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing means a setter called during the pass sets new bits and
            // gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.normevik.common.AppResource appResource = mAppResource;
        int appResourceGreyColor = 0;

        // rebind when the app resource changed or everything was invalidated
        if ((dirtyFlags & 0x6L) != 0) {
                // When appResource is null the color stays 0, and 0 is still applied to the title.
                if (appResource != null) {
                    // Passes the grey string resource, read through the title's resources, to
                    // AppResource.getColor.
                    appResourceGreyColor = appResource.getColor(this.titleLanguage.getResources().getString(com.normevik.R.string.grey));
                }
        }
        // Uses the same mask, so setTextColor runs only when the color was recomputed.
        if ((dirtyFlags & 0x6L) != 0) {
            this.titleLanguage.setTextColor(appResourceGreyColor);
        }
    }
}

/*
 * Implements the concrete binding for `activity_chapter_info`. It fills 16 view slots and routes
 * setVariable to two setters. Only appResource affects the views: executeBindings looks up a
 * colour from it for four TextViews. Dirty bit 0x1 marks an appResource change and 0x4 marks
 * invalidateAll, and either one triggers the colour pass. Setting vm stores the field without
 * marking anything dirty.
 */
package com.normevik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class ActivityChapterInfoBindingImpl extends ActivityChapterInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 6 to 15. Slots 1 to 5 hold views that mapBindings finds by their
        // binding tags, so those tags are cleared in the constructor.
        sViewsWithIds.put(R.id.asset_info_image, 6);
        sViewsWithIds.put(R.id.info_title, 7);
        sViewsWithIds.put(R.id.bottom_layout, 8);
        sViewsWithIds.put(R.id.rating, 9);
        sViewsWithIds.put(R.id.info_extra, 10);
        sViewsWithIds.put(R.id.info_prLevel_icon, 11);
        sViewsWithIds.put(R.id.watch, 12);
        sViewsWithIds.put(R.id.expire, 13);
        sViewsWithIds.put(R.id.see_button, 14);
        sViewsWithIds.put(R.id.options, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityChapterInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 slots are the root at 0, five tagged views at 1 to 5, and ten id-mapped views at
        // 6 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityChapterInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order; for example,
        // backgroundImage comes from slot 1 and text from slot 2.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (android.widget.RatingBar) bindings[9]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            );
        // Clears the binding tags on the five tagged views (slots 1 to 5) and on the root now that
        // they are resolved.
        this.backgroundImage.setTag(null);
        this.cast.setTag(null);
        this.director.setTag(null);
        this.expireDate.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is a separate bit from appResource's 0x1, yet both fall inside the 0x5 mask
                // that executeBindings tests.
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
        // Id 1 selects appResource and id 5 selects vm. Any other id leaves the binding unchanged
        // and returns false.
        if (1 == variableId) {
            setAppResource((com.normevik.common.AppResource) variable);
        }
        else if (5 == variableId) {
            setVm((com.normevik.viewmodels.InfoChapterActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAppResource(@Nullable com.normevik.common.AppResource AppResource) {
        this.mAppResource = AppResource;
        synchronized(this) {
            // Marking bit 0x1 ensures the next executeBindings recomputes the colours.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property observers of this binding before scheduling the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setVm(@Nullable com.normevik.viewmodels.InfoChapterActivityViewModel Vm) {
        // Only stores the reference: no dirty bit and no rebind, since no bound expression reads
        // vm.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the flags under the lock, so a setter that runs during
            // binding sets its bit again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.normevik.common.AppResource appResource = mAppResource;
        int androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor = 0;
        int androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor1 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor2 = 0;
        int androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor3 = 0;

        // 0x5 is 0x1 | 0x4. After construction the flags are 0x4, and 0x4 & 0x5 = 4, which is
        // non-zero, so the first pass runs.
        if ((dirtyFlags & 0x5L) != 0) {



                    // With a null appResource all four colours stay 0, so each TextView gets
                    // colour 0x00000000, which is fully transparent.
                    if (appResource != null) {
                        // read appResource.getColor(text.getResources().getString(R.string.white))
                        androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor = appResource.getColor(text.getResources().getString(R.string.white));
                        // read appResource.getColor(director.getResources().getString(R.string.white))
                        androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor1 = appResource.getColor(director.getResources().getString(R.string.white));
                        // read appResource.getColor(expireDate.getResources().getString(R.string.white))
                        androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor2 = appResource.getColor(expireDate.getResources().getString(R.string.white));
                        // read appResource.getColor(cast.getResources().getString(R.string.white))
                        androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor3 = appResource.getColor(cast.getResources().getString(R.string.white));
                    }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Applied whenever the mask matches, so a cleared appResource also resets the colours
            // to 0.
            this.cast.setTextColor(androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor3);
            this.director.setTextColor(androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor1);
            this.expireDate.setTextColor(androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor2);
            this.text.setTextColor(androidxDatabindingViewDataBindingSafeUnboxAppResourceGetColorAppResourcePrimaryColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

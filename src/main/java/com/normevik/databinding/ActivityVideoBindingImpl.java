/*
 * Concrete binding for the video layout. The static table assigns each of 28 view ids a slot from
 * 1 to 28, and mapBindings fills a 29-entry array from the inflated tree. The private constructor
 * then casts each slot and passes it to the base class in that class's parameter order. The root
 * in slot 0 is the RelativeLayout stored as controlContainerParent, so no separate root field is
 * kept. Setting the view model only stores it, and executeBindings evaluates nothing but clears
 * the dirty flags.
 */
package com.normevik.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public class ActivityVideoBindingImpl extends ActivityVideoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so every view is found directly in this tree.
        sIncludes = null;
        // Slots follow this table, not the field order. For example, R.id.backButton gets slot 24,
        // so bindings[24] is cast to ImageButton and passed as the first constructor argument,
        // which becomes backButton. Adding a view means a new slot here, a larger count for
        // mapBindings and an argument in the matching position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.controls, 1);
        sViewsWithIds.put(R.id.dismiss_content, 2);
        sViewsWithIds.put(R.id.tickPlay, 3);
        sViewsWithIds.put(R.id.exo_rewind, 4);
        sViewsWithIds.put(R.id.playback_button, 5);
        sViewsWithIds.put(R.id.exo_fforward, 6);
        sViewsWithIds.put(R.id.nowAndNextTrickplay, 7);
        sViewsWithIds.put(com.normevik.R.id.progressBarPlayer, 8);
        sViewsWithIds.put(R.id.position, 9);
        sViewsWithIds.put(R.id.seekbar, 10);
        sViewsWithIds.put(R.id.duration, 11);
        sViewsWithIds.put(R.id.liveButton, 12);
        sViewsWithIds.put(R.id.eventsView, 13);
        sViewsWithIds.put(R.id.nextEpisode, 14);
        sViewsWithIds.put(R.id.nextEpisodeCountDown, 15);
        sViewsWithIds.put(com.normevik.R.id.nextEpisodeFrameImage, 16);
        sViewsWithIds.put(R.id.nextEpisodeImage, 17);
        sViewsWithIds.put(R.id.nextEpisodeTitle, 18);
        sViewsWithIds.put(R.id.exo_overlay, 19);
        sViewsWithIds.put(R.id.channels_layout, 20);
        sViewsWithIds.put(R.id.fadingEdgeLayout, 21);
        sViewsWithIds.put(R.id.recyclerview, 22);
        sViewsWithIds.put(R.id.video, 23);
        sViewsWithIds.put(R.id.backButton, 24);
        sViewsWithIds.put(R.id.tvTitlePlayer, 25);
        sViewsWithIds.put(R.id.topbar_layout, 26);
        sViewsWithIds.put(R.id.video_topbar, 27);
        sViewsWithIds.put(R.id.loading, 28);
    }

    public ActivityVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 29 is the 28 mapped slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[24]
            , (ru.rambler.libs.swipe_layout.SwipeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (ImageButton) bindings[6]
            , (android.widget.FrameLayout) bindings[19]
            , (ImageButton) bindings[4]
            , (com.bosphere.fadingedgelayout.FadingEdgeLayout) bindings[21]
            , (android.widget.Button) bindings[12]
            , (com.airbnb.lottie.LottieAnimationView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[7]
            , (ImageButton) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.appbar.AppBarLayout) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.appcompat.widget.Toolbar) bindings[27]
            );
        // The root is also a base-class field here, so its tag is cleared through
        // controlContainerParent before setRootTag stores this binding on the root.
        this.controlContainerParent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // resets the flags to 0.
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
        // Only id 5 is recognised. Other ids return false with nothing stored, and a value of
        // another type makes the cast throw ClassCastException.
        if (5 == variableId) {
            setVm((com.normevik.viewmodels.VideoActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.normevik.viewmodels.VideoActivityViewModel Vm) {
        // Stores the reference only. mDirtyFlags is untouched and requestRebind is not called.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no binding expressions for this layout, so clearing the flags is all a
            // rebind does.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

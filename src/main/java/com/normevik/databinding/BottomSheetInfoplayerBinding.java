/*
 * Declares the binding for the bottom_sheet_infoplayer layout. It has eleven final view references
 * and static factories, but no bindable variables, so it serves only as typed access to the views.
 * The subclass resolves each view from the inflated tree and passes it to the constructor. The
 * factories either inflate R.layout.bottom_sheet_infoplayer or attach to a view already inflated
 * from it. Each overload without a component argument forwards to a deprecated one that takes
 * DataBindingUtil's default component.
 */
package com.normevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public abstract class BottomSheetInfoplayerBinding extends ViewDataBinding {
    /**
     * Fields are final and set only in the constructor, so they keep referring to the views of the
     * tree this binding was created for.
     */
    @NonNull
    public final android.widget.TextView castInfo;
    @NonNull
    public final android.widget.TextView castLabel;
    @NonNull
    public final android.widget.LinearLayout castLayout;
    /**
     * An ImageView, and this binding attaches no click listener or other behavior to it.
     */
    @NonNull
    public final android.widget.ImageView close;
    @NonNull
    public final android.widget.TextView creatorsInfo;
    @NonNull
    public final android.widget.TextView creatorsLabel;
    @NonNull
    public final android.widget.LinearLayout creatorsLayout;
    @NonNull
    public final android.widget.TextView descriptionAsset;
    /**
     * A container ConstraintLayout, distinct from the root view, which the subclass keeps
     * separately.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentLayout;
    @NonNull
    public final android.widget.TextView titleAsset;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout topBar;

    /**
     * Parameters follow the fields' alphabetical order. Six are TextViews, two are LinearLayouts
     * and two are ConstraintLayouts, so the subclass must pass each view in exactly this position
     * or a view of the same type gets wired to the wrong field.
     */
    protected BottomSheetInfoplayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView castInfo
        , android.widget.TextView castLabel
        , android.widget.LinearLayout castLayout
        , android.widget.ImageView close
        , android.widget.TextView creatorsInfo
        , android.widget.TextView creatorsLabel
        , android.widget.LinearLayout creatorsLayout
        , android.widget.TextView descriptionAsset
        , androidx.constraintlayout.widget.ConstraintLayout parentLayout
        , android.widget.TextView titleAsset
        , androidx.constraintlayout.widget.ConstraintLayout topBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.castInfo = castInfo;
        this.castLabel = castLabel;
        this.castLayout = castLayout;
        this.close = close;
        this.creatorsInfo = creatorsInfo;
        this.creatorsLabel = creatorsLabel;
        this.creatorsLayout = creatorsLayout;
        this.descriptionAsset = descriptionAsset;
        this.parentLayout = parentLayout;
        this.titleAsset = titleAsset;
        this.topBar = topBar;
    }

    @NonNull
    public static BottomSheetInfoplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. Passing a component explicitly goes through
        // the deprecated overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetInfoplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding. The tree is added to root
        // only when attachToRoot is true.
        return ViewDataBinding.<BottomSheetInfoplayerBinding>inflateInternal(inflater, R.layout.bottom_sheet_infoplayer, root, attachToRoot, component);
    }
    @NonNull
    public static BottomSheetInfoplayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetInfoplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view comes back detached and without parent layout
        // parameters.
        return ViewDataBinding.<BottomSheetInfoplayerBinding>inflateInternal(inflater, R.layout.bottom_sheet_infoplayer, null, false, component);
    }
    @NonNull
    public static BottomSheetInfoplayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetInfoplayerBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing view: the base bind finds or creates the binding for this layout id,
        // and the result is cast to this class.
        return (BottomSheetInfoplayerBinding)bind(component, view, R.layout.bottom_sheet_infoplayer);
    }
}

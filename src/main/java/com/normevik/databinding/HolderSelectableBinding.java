/*
 * Holds typed references to the three views of holder_selectable: a ConstraintLayout, a title
 * TextView and a check icon. It also offers static factories that get a binding by inflating that
 * layout or by binding an existing view. The overloads without a component fetch DataBindingUtil's
 * default one and pass it on. All of them end in the library's inflateInternal or bind, keyed by
 * R.layout.holder_selectable.
 */
package com.normevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

/**
 * Base type for holder_selectable. It holds the views that the code using it reads and sets no variable.
 */
public abstract class HolderSelectableBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout holderSeparableLayout;
    @NonNull
    public final android.widget.TextView settingTitle;
    @NonNull
    public final android.widget.ImageView checkedIcon;

    /**
     * Stores the views the subclass extracted. _localFieldCount goes to the library, which uses it
     * to size its tracking of observed fields; the subclass passes 0.
     */
    protected HolderSelectableBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout holderSeparableLayout
        , android.widget.TextView settingTitle
        , android.widget.ImageView checkedIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.holderSeparableLayout = holderSeparableLayout;
        this.settingTitle = settingTitle;
        this.checkedIcon = checkedIcon;
    }

    @NonNull
    public static HolderSelectableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HolderSelectableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated root is added to the given parent. With false, the
        // parent only supplies layout params.
        return ViewDataBinding.<HolderSelectableBinding>inflateInternal(inflater, R.layout.holder_selectable, root, attachToRoot, component);
    }
    @NonNull
    public static HolderSelectableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HolderSelectableBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<HolderSelectableBinding>inflateInternal(inflater, R.layout.holder_selectable, null, false, component);
    }
    @NonNull
    public static HolderSelectableBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HolderSelectableBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding the library creates for this view, cast to this type.
        return (HolderSelectableBinding)bind(component, view, R.layout.holder_selectable);
    }
}

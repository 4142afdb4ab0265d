/*
 * Declares the abstract binding for activity_profile_selector and the static factories that
 * produce it. Each inflate overload ends in inflateInternal with
 * R.layout.activity_profile_selector. Each bind overload ends in the inherited bind, which is
 * handed that same layout id. The shorter overloads pass DataBindingUtil.getDefaultComponent() as
 * the component, and the result is cast to this type.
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
 * Base type for activity_profile_selector. The code using it reads no view of it and sets no variable.
 */
public abstract class ActivityProfileSelectorBinding extends ViewDataBinding {

    /**
     * _localFieldCount is the number of observable fields a subclass tracks; the Impl passes 0.
     */
    protected ActivityProfileSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityProfileSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityProfileSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated tree is added to root; a null root leaves the
        // layout's root without parent layout params.
        return ViewDataBinding.<ActivityProfileSelectorBinding>inflateInternal(inflater, R.layout.activity_profile_selector, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityProfileSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityProfileSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false mean the tree stays detached and its root layout params are
        // not resolved against any parent.
        return ViewDataBinding.<ActivityProfileSelectorBinding>inflateInternal(inflater, R.layout.activity_profile_selector, null, false, component);
    }
    @NonNull
    public static ActivityProfileSelectorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityProfileSelectorBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated activity_profile_selector tree.
        return (ActivityProfileSelectorBinding)bind(component, view, R.layout.activity_profile_selector);
    }
}

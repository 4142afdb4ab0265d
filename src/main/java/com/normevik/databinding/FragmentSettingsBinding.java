/*
 * Gives callers a typed handle on the fragment_settings layout. It exposes the views
 * profilesContainer and btnManageProfiles as final fields, next to a stored settings view model
 * and app resource. The inflate overloads funnel into inflateInternal and the bind overloads
 * funnel into the inherited bind, all with R.layout.fragment_settings. The subclass constructor
 * supplies both views and implements the setters, and the getters here return the protected fields
 * unchanged.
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
 * Base type for fragment_settings. It holds the views that the code using it reads, and the variables it sets (vm, appResource).
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
    /**
     * Set once by the constructor from the bound view array, so it refers to the same view for the
     * whole life of the binding.
     */
    @NonNull
    public final android.view.View profilesContainer;
    @NonNull
    public final android.view.View btnManageProfiles;
    /**
     * Holds the view model from the last setVm call, or null if none has been set.
     */
    @Bindable
    protected com.normevik.viewmodels.SettingsFragmentViewModel mVm;
    @Bindable
    protected com.normevik.common.AppResource mAppResource;

    /**
     * The two views must come in this order after the field count. Both are plain View, so swapped
     * arguments would compile but exchange the fields.
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View profilesContainer
        , android.view.View btnManageProfiles
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profilesContainer = profilesContainer;
        this.btnManageProfiles = btnManageProfiles;
    }

    public abstract void setVm(@Nullable com.normevik.viewmodels.SettingsFragmentViewModel Vm);

    @Nullable
    public com.normevik.viewmodels.SettingsFragmentViewModel getVm() {
        return mVm;
    }

    public abstract void setAppResource(@Nullable com.normevik.common.AppResource AppResource);

    @Nullable
    public com.normevik.common.AppResource getAppResource() {
        return mAppResource;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component, which may be null. The new root joins root only
        // if attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller adds the root view
        // somewhere itself.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
    }
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from fragment_settings for this bind to produce this
        // type.
        return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
    }
}

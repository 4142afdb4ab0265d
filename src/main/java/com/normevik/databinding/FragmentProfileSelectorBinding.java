/*
 * Declares the views of fragment_profile_selector that code reads, a button-like View and the
 * RecyclerView profileContainer, plus two bindable variables: a ProfileSelectorFragmentViewModel
 * and an AppResource. Subclasses implement the abstract setters, and the getters return the last
 * stored values, which are null before any set. Static factories inflate or bind the layout. Those
 * without a component fetch DataBindingUtil's default and forward to the deprecated overloads,
 * which pass R.layout.fragment_profile_selector to ViewDataBinding.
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
 * Base type for fragment_profile_selector. It holds the views that the code using it reads, and the variables it sets (vm, appResource).
 */
public abstract class FragmentProfileSelectorBinding extends ViewDataBinding {
    /**
     * Typed only as View; cast it before any call specific to a widget.
     */
    @NonNull
    public final android.view.View btnManageProfiles;
    /**
     * The list the caller fills; the binding itself sets no adapter.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView profileContainer;
    /**
     * The same view-model type as fragment_profiles_edition's binding, so both bindings can hold
     * one instance.
     */
    @Bindable
    protected com.normevik.viewmodels.ProfileSelectorFragmentViewModel mVm;
    @Bindable
    protected com.normevik.common.AppResource mAppResource;

    /**
     * Views arrive in the order the subclass maps them, first the button and then the list.
     */
    protected FragmentProfileSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View btnManageProfiles
        , androidx.recyclerview.widget.RecyclerView profileContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnManageProfiles = btnManageProfiles;
        this.profileContainer = profileContainer;
    }

    public abstract void setVm(@Nullable com.normevik.viewmodels.ProfileSelectorFragmentViewModel Vm);

    /**
     * Returns null until setVm has stored a view model.
     */
    @Nullable
    public com.normevik.viewmodels.ProfileSelectorFragmentViewModel getVm() {
        return mVm;
    }

    public abstract void setAppResource(@Nullable com.normevik.common.AppResource AppResource);

    /**
     * Returns null until setAppResource has stored a value.
     */
    @Nullable
    public com.normevik.common.AppResource getAppResource() {
        return mAppResource;
    }

    @NonNull
    public static FragmentProfileSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Hands the layout id to ViewDataBinding, which builds the binding for
        // fragment_profile_selector; attachToRoot decides whether the view joins root.
        return ViewDataBinding.<FragmentProfileSelectorBinding>inflateInternal(inflater, R.layout.fragment_profile_selector, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentProfileSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null parent with attachToRoot false gives a detached root for the caller to place.
        return ViewDataBinding.<FragmentProfileSelectorBinding>inflateInternal(inflater, R.layout.fragment_profile_selector, null, false, component);
    }
    @NonNull
    public static FragmentProfileSelectorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileSelectorBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding found for this root view to this type.
        return (FragmentProfileSelectorBinding)bind(component, view, R.layout.fragment_profile_selector);
    }
}

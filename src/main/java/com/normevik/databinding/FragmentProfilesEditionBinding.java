/*
 * Declares fragment_profiles_edition's one captured view, the RecyclerView
 * profileContainerEdition, and two bindable variables: a ProfileSelectorFragmentViewModel and an
 * AppResource. It adds factories that inflate or bind the layout. Subclasses implement setVm and
 * setAppResource, and the getters return the last stored values, null before any set. Overloads
 * without a component fetch DataBindingUtil's default component and forward to the deprecated
 * ones, which pass R.layout.fragment_profiles_edition to ViewDataBinding to build the matching
 * binding.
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
 * Base type for fragment_profiles_edition. It holds the views that the code using it reads, and the variables it sets (vm, appResource).
 */
public abstract class FragmentProfilesEditionBinding extends ViewDataBinding {
    /**
     * The list callers fill; nothing here sets its adapter or layout manager.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView profileContainerEdition;
    /**
     * The same view-model type that fragment_profile_selector's binding holds, so one instance can
     * back both.
     */
    @Bindable
    protected com.normevik.viewmodels.ProfileSelectorFragmentViewModel mVm;
    @Bindable
    protected com.normevik.common.AppResource mAppResource;

    /**
     * Runs the ViewDataBinding setup before keeping the list view the subclass found.
     */
    protected FragmentProfilesEditionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView profileContainerEdition
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileContainerEdition = profileContainerEdition;
    }

    public abstract void setVm(@Nullable com.normevik.viewmodels.ProfileSelectorFragmentViewModel Vm);

    /**
     * Null until setVm has stored a view model.
     */
    @Nullable
    public com.normevik.viewmodels.ProfileSelectorFragmentViewModel getVm() {
        return mVm;
    }

    public abstract void setAppResource(@Nullable com.normevik.common.AppResource AppResource);

    /**
     * Null until setAppResource has stored a value.
     */
    @Nullable
    public com.normevik.common.AppResource getAppResource() {
        return mAppResource;
    }

    @NonNull
    public static FragmentProfilesEditionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfilesEditionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated view to root; false only takes root's layout params.
        return ViewDataBinding.<FragmentProfilesEditionBinding>inflateInternal(inflater, R.layout.fragment_profiles_edition, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentProfilesEditionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfilesEditionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Detached inflation, with no parent and no attach, so placing the root is up to the
        // caller.
        return ViewDataBinding.<FragmentProfilesEditionBinding>inflateInternal(inflater, R.layout.fragment_profiles_edition, null, false, component);
    }
    @NonNull
    public static FragmentProfilesEditionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfilesEditionBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be this layout's root; the result is cast to this type.
        return (FragmentProfilesEditionBinding)bind(component, view, R.layout.fragment_profiles_edition);
    }
}

/*
 * Abstract binding for the fragment_avatars layout that holds two bindable variables, a view model
 * and an AppResource object. It returns them through getters and leaves the setters to the
 * concrete subclass. Instances come from the static factories: the non-deprecated inflate and bind
 * overloads add DataBindingUtil's default component and forward to the deprecated ones, which ask
 * ViewDataBinding to inflate the layout or wrap an existing view.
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
 * Base type for fragment_avatars. The code using it reads no view of it, and the variables it sets (vm, appResource).
 */
public abstract class FragmentAvatarsBinding extends ViewDataBinding {
    /**
     * Only the subclass setter writes this field, and it stays null until set.
     */
    @Bindable
    protected com.normevik.viewmodels.ProfileFragmentViewModel mVm;
    @Bindable
    protected com.normevik.common.AppResource mAppResource;

    /**
     * Takes no view references, since this layout exposes none beyond the root.
     */
    protected FragmentAvatarsBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVm(@Nullable com.normevik.viewmodels.ProfileFragmentViewModel Vm);

    @Nullable
    public com.normevik.viewmodels.ProfileFragmentViewModel getVm() {
        return mVm;
    }

    public abstract void setAppResource(@Nullable com.normevik.common.AppResource AppResource);

    @Nullable
    public com.normevik.common.AppResource getAppResource() {
        return mAppResource;
    }

    @NonNull
    public static FragmentAvatarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component may be null, which the component parameter allows.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAvatarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentAvatarsBinding>inflateInternal(inflater, R.layout.fragment_avatars, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentAvatarsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAvatarsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and no attach, so the caller must add the returned root view itself.
        return ViewDataBinding.<FragmentAvatarsBinding>inflateInternal(inflater, R.layout.fragment_avatars, null, false, component);
    }
    @NonNull
    public static FragmentAvatarsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAvatarsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_avatars.
        return (FragmentAvatarsBinding)bind(component, view, R.layout.fragment_avatars);
    }
}

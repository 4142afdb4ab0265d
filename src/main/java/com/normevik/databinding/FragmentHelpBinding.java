/*
 * Abstract binding for the fragment_help layout holding one bindable variable, a
 * HelpFragmentViewModel, with its getter here and its setter left abstract. The static inflate and
 * bind overloads without a component argument add DataBindingUtil's default component and forward
 * to deprecated overloads, which inflate R.layout.fragment_help or wrap an existing view through
 * ViewDataBinding.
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
 * Base type for fragment_help. The code using it reads no view of it, and the variables it sets (vm).
 */
public abstract class FragmentHelpBinding extends ViewDataBinding {
    /**
     * Null until the subclass setter stores a view model; getVm returns it unchanged.
     */
    @Bindable
    protected com.normevik.viewmodels.HelpFragmentViewModel mVm;

    /**
     * Passes only the root and the observed local field count, since the layout exposes no views.
     */
    protected FragmentHelpBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setVm(@Nullable com.normevik.viewmodels.HelpFragmentViewModel Vm);

    @Nullable
    public com.normevik.viewmodels.HelpFragmentViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated layout is added to root.
        return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, R.layout.fragment_help, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the caller adds the returned view itself.
        return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, R.layout.fragment_help, null, false, component);
    }
    @NonNull
    public static FragmentHelpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHelpBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_help for the cast to succeed.
        return (FragmentHelpBinding)bind(component, view, R.layout.fragment_help);
    }
}

/*
 * Declares the captured view and the view-model slot of the fragment_home layout, and offers
 * static factories that inflate or bind it. Each factory without a component argument fetches the
 * default component from DataBindingUtil and delegates to the deprecated overload. That overload
 * passes R.layout.fragment_home to ViewDataBinding, which builds the binding for that layout.
 * Subclasses supply setVm, and getVm returns whatever was last stored.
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
import com.normevik.ui.home.HomeFragmentViewModel;

/**
 * Base type for fragment_home: its views with ids and the bindable view model.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    /**
     * Typed only as View, so any call specific to a widget needs a cast.
     */
    @NonNull
    public final android.view.View toolbarMenu;
    @Bindable
    protected HomeFragmentViewModel mVm;

    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View toolbarMenu
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarMenu = toolbarMenu;
    }

    public abstract void setVm(@Nullable HomeFragmentViewModel Vm);

    /**
     * Returns null until a subclass has stored a view model.
     */
    @Nullable
    public HomeFragmentViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new view is added to root; with false, root only provides
        // layout params.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false give a detached root that the caller must place
        // itself.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
    }
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should be the root of an inflated fragment_home; the binding returned is cast
        // to this type.
        return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
    }
}

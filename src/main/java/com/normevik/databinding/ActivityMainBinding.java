/*
 * Abstract binding for the main layout that exposes one view, the BottomNavigationView, as a final
 * field, along with one bindable MainActivityViewModel. The subclass passes the mapped navigation
 * view to the constructor and implements setVm to fill mVm, which getVm returns. The inflate and
 * bind overloads without a component use DataBindingUtil's default component and pass
 * R.layout.activity_main to ViewDataBinding.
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
 * Base type for activity_main. It holds the views that the code using it reads, and the variables it sets (vm).
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    /**
     * Set once from slot 1 of the subclass's mapped views and never reassigned.
     */
    @NonNull
    public final com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation;
    /**
     * Written by the subclass's setVm and null until then.
     */
    @Bindable
    protected com.normevik.viewmodels.MainActivityViewModel mVm;

    /**
     * Stores the navigation view after the base class has taken the component, the root and the
     * field count.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomNavigation = bottomNavigation;
    }

    /**
     * The concrete binding implements this by storing the argument in mVm.
     */
    public abstract void setVm(@Nullable com.normevik.viewmodels.MainActivityViewModel Vm);

    @Nullable
    public com.normevik.viewmodels.MainActivityViewModel getVm() {
        return mVm;
    }

    /**
     * When root is non-null and attachToRoot is true, the inflated layout is added to root.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.activity_main through ViewDataBinding and casts the result to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the result is not attached to any view group.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }
    /**
     * Wraps a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up the binding for the view under this layout id and casts it to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}

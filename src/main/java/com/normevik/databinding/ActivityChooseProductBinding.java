/*
 * Abstract binding for the choose-product layout that holds one bindable view model reference and
 * offers static factories to inflate or bind that layout. Each factory without a component
 * argument forwards to its overload with DataBindingUtil's default component. Those overloads hand
 * the layout id to ViewDataBinding, which builds the concrete binding. Subclasses supply setVm,
 * and getVm reads the protected field they write.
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
 * Base type for activity_choose_product. The code using it reads no view of it, and the variables it sets (vm).
 */
public abstract class ActivityChooseProductBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setVm and read back by getVm; it is null until a view model is
     * set.
     */
    @Bindable
    protected com.normevik.viewmodels.ChooseProductActivityViewModel mVm;

    /**
     * Passes the component, the root view and the count of observed local fields straight to
     * ViewDataBinding.
     */
    protected ActivityChooseProductBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The concrete binding implements this by storing the argument in mVm.
     */
    public abstract void setVm(@Nullable com.normevik.viewmodels.ChooseProductActivityViewModel Vm);

    @Nullable
    public com.normevik.viewmodels.ChooseProductActivityViewModel getVm() {
        return mVm;
    }

    /**
     * When root is non-null and attachToRoot is true, the inflated layout is added to root.
     */
    @NonNull
    public static ActivityChooseProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.activity_choose_product through ViewDataBinding and casts the result to
     * this type.
     */
    @NonNull
    @Deprecated
    public static ActivityChooseProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityChooseProductBinding>inflateInternal(inflater, R.layout.activity_choose_product, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the result is not attached to any view group.
     */
    @NonNull
    public static ActivityChooseProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityChooseProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityChooseProductBinding>inflateInternal(inflater, R.layout.activity_choose_product, null, false, component);
    }
    /**
     * Wraps a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static ActivityChooseProductBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up the binding for the view under this layout id and casts it to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityChooseProductBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityChooseProductBinding)bind(component, view, R.layout.activity_choose_product);
    }
}

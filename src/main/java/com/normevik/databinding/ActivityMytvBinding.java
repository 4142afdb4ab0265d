/*
 * Abstract binding for the mytv layout with no view fields and one bindable MyTvActivityViewModel
 * reference. The subclass implements setVm to fill mVm, which getVm returns. The inflate and bind
 * overloads without a component forward to those using DataBindingUtil's default component, which
 * pass R.layout.activity_mytv to ViewDataBinding.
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
 * Base type for activity_mytv. The code using it reads no view of it, and the variables it sets (vm).
 */
public abstract class ActivityMytvBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setVm and null until then.
     */
    @Bindable
    protected com.normevik.viewmodels.MyTvActivityViewModel mVm;

    protected ActivityMytvBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The concrete binding implements this by storing the argument in mVm.
     */
    public abstract void setVm(@Nullable com.normevik.viewmodels.MyTvActivityViewModel Vm);

    @Nullable
    public com.normevik.viewmodels.MyTvActivityViewModel getVm() {
        return mVm;
    }

    /**
     * When root is non-null and attachToRoot is true, the inflated layout is added to root.
     */
    @NonNull
    public static ActivityMytvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.activity_mytv through ViewDataBinding and casts the result to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityMytvBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMytvBinding>inflateInternal(inflater, R.layout.activity_mytv, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the result is not attached to any view group.
     */
    @NonNull
    public static ActivityMytvBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMytvBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMytvBinding>inflateInternal(inflater, R.layout.activity_mytv, null, false, component);
    }
    /**
     * Wraps a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static ActivityMytvBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up the binding for the view under this layout id and casts it to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityMytvBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMytvBinding)bind(component, view, R.layout.activity_mytv);
    }
}

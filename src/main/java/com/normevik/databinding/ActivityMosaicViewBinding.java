/*
 * Abstract binding for the mosaic layout that carries two bindable references, a
 * MosaicViewViewModel and an AppResource, and no view fields. The subclass implements both
 * setters, each writing the protected field that its getter returns. The static factories without
 * a component fall through to overloads using DataBindingUtil's default component. Those overloads
 * hand R.layout.activity_mosaic_view to ViewDataBinding.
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
 * Base type for activity_mosaic_view. The code using it reads no view of it, and the variables it sets (vm, appResource).
 */
public abstract class ActivityMosaicViewBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setVm and null until then.
     */
    @Bindable
    protected com.normevik.ui.mosaic.MosaicViewViewModel mVm;
    /**
     * Written by the subclass's setAppResource and null until then.
     */
    @Bindable
    protected com.normevik.common.AppResource mAppResource;

    protected ActivityMosaicViewBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The concrete binding implements this by storing the argument in mVm.
     */
    public abstract void setVm(@Nullable com.normevik.ui.mosaic.MosaicViewViewModel Vm);

    @Nullable
    public com.normevik.ui.mosaic.MosaicViewViewModel getVm() {
        return mVm;
    }

    /**
     * The concrete binding implements this by storing the argument in mAppResource.
     */
    public abstract void setAppResource(@Nullable com.normevik.common.AppResource AppResource);

    @Nullable
    public com.normevik.common.AppResource getAppResource() {
        return mAppResource;
    }

    /**
     * When root is non-null and attachToRoot is true, the inflated layout is added to root.
     */
    @NonNull
    public static ActivityMosaicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.activity_mosaic_view through ViewDataBinding and casts the result to this
     * type.
     */
    @NonNull
    @Deprecated
    public static ActivityMosaicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMosaicViewBinding>inflateInternal(inflater, R.layout.activity_mosaic_view, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the result is not attached to any view group.
     */
    @NonNull
    public static ActivityMosaicViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityMosaicViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMosaicViewBinding>inflateInternal(inflater, R.layout.activity_mosaic_view, null, false, component);
    }
    /**
     * Wraps a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static ActivityMosaicViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up the binding for the view under this layout id and casts it to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityMosaicViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMosaicViewBinding)bind(component, view, R.layout.activity_mosaic_view);
    }
}

/*
 * Abstract binding for the fragment_devices layout. It keeps two TextViews handed in by the
 * subclass constructor and two bindable variables, a DevicesViewModel and an AppResource, with
 * getters here and setters left abstract. The static inflate and bind overloads are the entry
 * points. Those without a component argument fetch DataBindingUtil's default component and forward
 * to the deprecated versions, which inflate R.layout.fragment_devices or bind an existing view
 * through ViewDataBinding.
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
 * Base type for fragment_devices. It holds the views that the code using it reads, and the variables it sets (vm, appResource).
 */
public abstract class FragmentDevicesBinding extends ViewDataBinding {
    /**
     * Final and set once in the constructor; the subclass supplies it from slot 1 of its mapped
     * view array.
     */
    @NonNull
    public final android.widget.TextView seeHistorical;
    /**
     * Comes from slot 2 of that array.
     */
    @NonNull
    public final android.widget.TextView titleDevices;
    @Bindable
    protected com.normevik.viewmodels.DevicesViewModel mVm;
    @Bindable
    protected com.normevik.common.AppResource mAppResource;

    /**
     * The two views are matched by position, so their order here must match the order in which the
     * subclass passes them.
     */
    protected FragmentDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView seeHistorical
        , android.widget.TextView titleDevices
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seeHistorical = seeHistorical;
        this.titleDevices = titleDevices;
    }

    public abstract void setVm(@Nullable com.normevik.viewmodels.DevicesViewModel Vm);

    @Nullable
    public com.normevik.viewmodels.DevicesViewModel getVm() {
        return mVm;
    }

    public abstract void setAppResource(@Nullable com.normevik.common.AppResource AppResource);

    @Nullable
    public com.normevik.common.AppResource getAppResource() {
        return mAppResource;
    }

    @NonNull
    public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root.
        return ViewDataBinding.<FragmentDevicesBinding>inflateInternal(inflater, R.layout.fragment_devices, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentDevicesBinding>inflateInternal(inflater, R.layout.fragment_devices, null, false, component);
    }
    @NonNull
    public static FragmentDevicesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentDevicesBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result, so the view must belong to fragment_devices.
        return (FragmentDevicesBinding)bind(component, view, R.layout.fragment_devices);
    }
}

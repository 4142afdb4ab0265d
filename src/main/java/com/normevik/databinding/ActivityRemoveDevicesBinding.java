/*
 * Declares the abstract binding for activity_remove_devices: a RecyclerView and a TextView taken
 * from the layout by id, plus a bindable RemoveDevicesActivityViewModel. The constructor takes
 * both views from its subclass and stores them in final fields. setVm is left abstract, so the
 * subclass decides how a new view model is recorded. The inflate and bind factories resolve
 * R.layout.activity_remove_devices, with the shorter overloads passing
 * DataBindingUtil.getDefaultComponent().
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
import com.normevik.viewmodels.RemoveDevicesActivityViewModel;

/**
 * Base type for activity_remove_devices: its views with ids and the bindable view model.
 */
public abstract class ActivityRemoveDevicesBinding extends ViewDataBinding {
    /**
     * Final and assigned once in the constructor from the view the subclass mapped.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView layoutDevices;
    /**
     * Final like layoutDevices and assigned in the same constructor.
     */
    @NonNull
    public final android.widget.TextView titleDevices;
    @Bindable
    protected RemoveDevicesActivityViewModel mVm;

    /**
     * The order of the two view parameters must match the order in which the subclass passes its
     * mapped views.
     */
    protected ActivityRemoveDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView layoutDevices
        , android.widget.TextView titleDevices
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutDevices = layoutDevices;
        this.titleDevices = titleDevices;
    }

    /**
     * Abstract, so the subclass must store Vm into mVm for getVm to see it.
     */
    public abstract void setVm(@Nullable RemoveDevicesActivityViewModel Vm);

    @Nullable
    public RemoveDevicesActivityViewModel getVm() {
        // Returns null until the subclass's setVm has stored a value.
        return mVm;
    }

    @NonNull
    public static ActivityRemoveDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRemoveDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated tree is added to root; a null root leaves its
        // root without parent layout params.
        return ViewDataBinding.<ActivityRemoveDevicesBinding>inflateInternal(inflater, R.layout.activity_remove_devices, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityRemoveDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRemoveDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false keep the tree detached.
        return ViewDataBinding.<ActivityRemoveDevicesBinding>inflateInternal(inflater, R.layout.activity_remove_devices, null, false, component);
    }
    @NonNull
    public static ActivityRemoveDevicesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRemoveDevicesBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated activity_remove_devices tree.
        return (ActivityRemoveDevicesBinding)bind(component, view, R.layout.activity_remove_devices);
    }
}

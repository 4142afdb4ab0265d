/*
 * Gives callers typed access to the four id'd views of item_recording_settings_quota: a PieChart,
 * a View, a TextView and a RecyclerView. The subclass passes them to the protected constructor in
 * a fixed order, and it stores each in a public final field. The inflate overloads inflate
 * R.layout.item_recording_settings_quota, with or without a parent, and the bind overloads wrap a
 * view already inflated from it; those without a component fill in
 * DataBindingUtil.getDefaultComponent(), and all end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind.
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
 * Base type for item_recording_settings_quota. It holds the views that the code using it reads and sets no variable.
 */
public abstract class ItemRecordingSettingsQuotaBinding extends ViewDataBinding {
    /**
     * The chart view from com.github.mikephil.charting, reached here without a lookup by id.
     */
    @NonNull
    public final com.github.mikephil.charting.charts.PieChart pieChart;
    /**
     * Typed as plain View, so any view class in the layout fits; callers needing a subclass API
     * must cast it.
     */
    @NonNull
    public final android.view.View parentLayout;
    @NonNull
    public final android.widget.TextView storage;
    /**
     * No adapter or layout manager is set by the binding, whose rebind writes to no view; the code
     * using it has to supply them.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView storageRecycler;

    protected ItemRecordingSettingsQuotaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.github.mikephil.charting.charts.PieChart pieChart
        , android.view.View parentLayout
        , android.widget.TextView storage
        , androidx.recyclerview.widget.RecyclerView storageRecycler
    ) {
        // Argument order matters: the subclass passes pieChart, parentLayout, storage,
        // storageRecycler in this order, and parentLayout, typed View, would accept any of the
        // others without a compile error.
        super(_bindingComponent, _root, _localFieldCount);
        this.pieChart = pieChart;
        this.parentLayout = parentLayout;
        this.storage = storage;
        this.storageRecycler = storageRecycler;
    }

    @NonNull
    public static ItemRecordingSettingsQuotaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemRecordingSettingsQuotaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a parent and attachToRoot false the root gets the parent's LayoutParams without
        // being added; true adds it too.
        return ViewDataBinding.<ItemRecordingSettingsQuotaBinding>inflateInternal(inflater, R.layout.item_recording_settings_quota, root, attachToRoot, component);
    }
    @NonNull
    public static ItemRecordingSettingsQuotaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemRecordingSettingsQuotaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent: the root's layout_ attributes yield no LayoutParams, so a parent that adds it
        // later uses its own defaults.
        return ViewDataBinding.<ItemRecordingSettingsQuotaBinding>inflateInternal(inflater, R.layout.item_recording_settings_quota, null, false, component);
    }
    @NonNull
    public static ItemRecordingSettingsQuotaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemRecordingSettingsQuotaBinding bind(@NonNull View view, @Nullable Object component) {
        // The generic bind returns a ViewDataBinding for view, which must be a root of
        // item_recording_settings_quota, and it is cast here.
        return (ItemRecordingSettingsQuotaBinding)bind(component, view, R.layout.item_recording_settings_quota);
    }
}

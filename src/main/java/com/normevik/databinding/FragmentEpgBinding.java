/*
 * Abstract binding for the fragment_epg layout. It keeps six views that the subclass hands over at
 * construction and two bindable variables, an EpgViewModel and an AppResource. Getters read the
 * protected fields, and the subclass supplies the setters. Callers obtain an instance through the
 * static inflate and bind methods. The overloads without a component argument pass
 * DataBindingUtil's default component to the deprecated overloads, which inflate
 * R.layout.fragment_epg or wrap an existing view through ViewDataBinding.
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
 * Base type for fragment_epg. It holds the views that the code using it reads, and the variables it sets (vm, appResource).
 */
public abstract class FragmentEpgBinding extends ViewDataBinding {
    /**
     * Typed as a plain View; the subclass passes slot 1 of its mapped array here.
     */
    @NonNull
    public final android.view.View touchView;
    /**
     * The two RecyclerViews come from slots 2 and 3, in this order. Swapping the parameters would
     * swap the views without any error, since both have the same type.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView hoursView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView channelsView;
    /**
     * Comes from slot 4, cast to VerticalRecyclerView by the subclass.
     */
    @NonNull
    public final com.normevik.common.ui.VerticalRecyclerView eventsLayout;
    @NonNull
    public final android.widget.FrameLayout verticalBar;
    @NonNull
    public final android.widget.TextView msgEmptyEvents;
    @Bindable
    protected com.normevik.viewmodels.EpgViewModel mVm;
    @Bindable
    protected com.normevik.common.AppResource mAppResource;

    /**
     * Parameters are matched by position to bindings[1] through bindings[6] in the subclass, so
     * any reordering must be made in both places.
     */
    protected FragmentEpgBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View touchView
        , androidx.recyclerview.widget.RecyclerView hoursView
        , androidx.recyclerview.widget.RecyclerView channelsView
        , com.normevik.common.ui.VerticalRecyclerView eventsLayout
        , android.widget.FrameLayout verticalBar
        , android.widget.TextView msgEmptyEvents
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.touchView = touchView;
        this.hoursView = hoursView;
        this.channelsView = channelsView;
        this.eventsLayout = eventsLayout;
        this.verticalBar = verticalBar;
        this.msgEmptyEvents = msgEmptyEvents;
    }

    public abstract void setVm(@Nullable com.normevik.viewmodels.EpgViewModel Vm);

    @Nullable
    public com.normevik.viewmodels.EpgViewModel getVm() {
        return mVm;
    }

    public abstract void setAppResource(@Nullable com.normevik.common.AppResource AppResource);

    @Nullable
    public com.normevik.common.AppResource getAppResource() {
        return mAppResource;
    }

    @NonNull
    public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated layout becomes a child of root.
        return ViewDataBinding.<FragmentEpgBinding>inflateInternal(inflater, R.layout.fragment_epg, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentEpgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentEpgBinding>inflateInternal(inflater, R.layout.fragment_epg, null, false, component);
    }
    @NonNull
    public static FragmentEpgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentEpgBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_epg for the cast to hold.
        return (FragmentEpgBinding)bind(component, view, R.layout.fragment_epg);
    }
}

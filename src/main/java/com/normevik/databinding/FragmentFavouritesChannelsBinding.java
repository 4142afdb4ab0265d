/*
 * Abstract binding for the fragment_favourites_channels layout that holds two bindable variables,
 * a FavouritesChannelsFragmentViewModel and an AppResource. Getters are here, and the setters are
 * abstract for the subclass to supply. It exposes no view fields. The static inflate and bind
 * overloads without a component argument supply DataBindingUtil's default component and forward to
 * deprecated overloads, which inflate R.layout.fragment_favourites_channels or wrap an existing
 * view through ViewDataBinding.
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
 * Base type for fragment_favourites_channels. The code using it reads no view of it, and the variables it sets (vm, appResource).
 */
public abstract class FragmentFavouritesChannelsBinding extends ViewDataBinding {
    /**
     * Null until the subclass setter stores a value; getVm returns it unchanged.
     */
    @Bindable
    protected com.normevik.viewmodels.FavouritesChannelsFragmentViewModel mVm;
    @Bindable
    protected com.normevik.common.AppResource mAppResource;

    /**
     * Receives no views, because the layout exposes only its root.
     */
    protected FragmentFavouritesChannelsBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The subclass also reaches this from setVariable when given id 5.
     */
    public abstract void setVm(@Nullable com.normevik.viewmodels.FavouritesChannelsFragmentViewModel Vm);

    @Nullable
    public com.normevik.viewmodels.FavouritesChannelsFragmentViewModel getVm() {
        return mVm;
    }

    public abstract void setAppResource(@Nullable com.normevik.common.AppResource AppResource);

    @Nullable
    public com.normevik.common.AppResource getAppResource() {
        return mAppResource;
    }

    @NonNull
    public static FragmentFavouritesChannelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFavouritesChannelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root.
        return ViewDataBinding.<FragmentFavouritesChannelsBinding>inflateInternal(inflater, R.layout.fragment_favourites_channels, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentFavouritesChannelsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFavouritesChannelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the caller adds the returned view itself.
        return ViewDataBinding.<FragmentFavouritesChannelsBinding>inflateInternal(inflater, R.layout.fragment_favourites_channels, null, false, component);
    }
    @NonNull
    public static FragmentFavouritesChannelsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFavouritesChannelsBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the result, so the view must come from that layout.
        return (FragmentFavouritesChannelsBinding)bind(component, view, R.layout.fragment_favourites_channels);
    }
}

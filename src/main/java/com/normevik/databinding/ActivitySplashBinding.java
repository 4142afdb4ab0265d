/*
 * Declares the binding for the activity_splash layout. It holds the two ImageViews found in the
 * inflated tree, along with the view-model and AppResource variables. Static factories either
 * inflate R.layout.activity_splash or bind to a view already inflated from it. The concrete
 * subclass implements both setters, and each factory without a component argument forwards to its
 * deprecated overload, passing DataBindingUtil's default component.
 */
package com.normevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;
import com.normevik.common.AppResource;
import com.normevik.viewmodels.SplashActivityViewModel;

public abstract class ActivitySplashBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backgroundSplash;
    @NonNull
    public final ImageView imgSplash;
    /**
     * Protected so the subclass setters can write it. Both variables stay null until they are set,
     * so the getters may return null.
     */
    @Bindable
    protected SplashActivityViewModel mVm;
    @Bindable
    protected AppResource mAppResource;

    /**
     * The views arrive already resolved by the subclass. _localFieldCount goes to the base class,
     * which uses it to size its tracking of observed fields.
     */
    protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backgroundSplash
        , ImageView imgSplash
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundSplash = backgroundSplash;
        this.imgSplash = imgSplash;
    }

    /**
     * Abstract, so the concrete binding decides how the value is stored.
     */
    public abstract void setVm(@Nullable SplashActivityViewModel Vm);

    @Nullable
    public SplashActivityViewModel getVm() {
        return mVm;
    }

    public AppResource getAppResource() {
        return mAppResource;
    }

    public abstract void setAppResource(@Nullable AppResource AppResource);

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding. When attachToRoot is false,
        // root only supplies layout parameters.
        return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view comes back detached and without parent layout
        // parameters.
        return ViewDataBinding.<ActivitySplashBinding>inflateInternal(inflater, R.layout.activity_splash, null, false, component);
    }
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySplashBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind finds or creates the binding for this layout id on the given view, and the
        // result is cast to this class.
        return (ActivitySplashBinding)bind(component, view, R.layout.activity_splash);
    }
}

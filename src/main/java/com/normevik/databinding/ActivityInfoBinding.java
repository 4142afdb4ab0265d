/*
 * Abstract binding for the info layout that exposes seven views as public final fields: a tab
 * strip, a view pager, two images, two text views and a rating bar. The constructor fills these
 * fields once, and the binding has no bindable variable. The static inflate and bind overloads
 * without a component forward to those taking DataBindingUtil's default component. Those overloads
 * pass R.layout.activity_info to ViewDataBinding to build the concrete binding.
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
 * Base type for activity_info. It holds the views that the code using it reads and sets no variable.
 */
public abstract class ActivityInfoBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from views the subclass maps by id; being final, they keep
     * the same view objects for the life of the binding.
     */
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    @NonNull
    public final android.widget.ImageView assetInfoImage;
    @NonNull
    public final android.widget.TextView infoTitle;
    @NonNull
    public final android.widget.TextView infoExtra;
    @NonNull
    public final android.widget.RatingBar rating;
    @NonNull
    public final android.widget.ImageView infoPrLevelIcon;

    /**
     * The subclass passes views in this parameter order, for example tabLayout from slot 1 and
     * infoPrLevelIcon from slot 7.
     */
    protected ActivityInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.tabs.TabLayout tabLayout
        , androidx.viewpager.widget.ViewPager viewPager
        , android.widget.ImageView assetInfoImage
        , android.widget.TextView infoTitle
        , android.widget.TextView infoExtra
        , android.widget.RatingBar rating
        , android.widget.ImageView infoPrLevelIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.assetInfoImage = assetInfoImage;
        this.infoTitle = infoTitle;
        this.infoExtra = infoExtra;
        this.rating = rating;
        this.infoPrLevelIcon = infoPrLevelIcon;
    }

    /**
     * When root is non-null and attachToRoot is true, the inflated layout is added to root.
     */
    @NonNull
    public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.activity_info through ViewDataBinding and casts the result to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityInfoBinding>inflateInternal(inflater, R.layout.activity_info, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the result is not attached to any view group.
     */
    @NonNull
    public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityInfoBinding>inflateInternal(inflater, R.layout.activity_info, null, false, component);
    }
    /**
     * Wraps a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static ActivityInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up the binding for the view under this layout id and casts it to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityInfoBinding)bind(component, view, R.layout.activity_info);
    }
}

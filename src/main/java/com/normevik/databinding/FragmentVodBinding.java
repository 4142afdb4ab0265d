/*
 * Gives callers a typed handle on the fragment_vod layout. It exposes the filtersRecyclerView view
 * and holds a video-club view model that can be stored and read back. The inflate overloads end in
 * inflateInternal and the bind overloads end in the inherited bind, each with
 * R.layout.fragment_vod. The subclass constructor supplies the RecyclerView and implements setVm,
 * and getVm returns the protected field.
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
 * Base type for fragment_vod. It holds the views that the code using it reads, and the variables it sets (vm).
 */
public abstract class FragmentVodBinding extends ViewDataBinding {
    /**
     * Set once from the bound view array, so it stays the same RecyclerView for the life of the
     * binding.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView filtersRecyclerView;
    /**
     * Holds the view model from the last setVm call, and is null until one is set.
     */
    @Bindable
    protected com.normevik.ui.videoclub.VodFragmentViewModel mVm;

    /**
     * The RecyclerView follows the local field count, and the subclass passes 0 for that count.
     */
    protected FragmentVodBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView filtersRecyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filtersRecyclerView = filtersRecyclerView;
    }

    public abstract void setVm(@Nullable com.normevik.ui.videoclub.VodFragmentViewModel Vm);

    @Nullable
    public com.normevik.ui.videoclub.VodFragmentViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentVodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component, which may be null. The root is attached to root
        // only if attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentVodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentVodBinding>inflateInternal(inflater, R.layout.fragment_vod, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentVodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentVodBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller places the returned root
        // itself.
        return ViewDataBinding.<FragmentVodBinding>inflateInternal(inflater, R.layout.fragment_vod, null, false, component);
    }
    @NonNull
    public static FragmentVodBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentVodBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from fragment_vod to bind as this type.
        return (FragmentVodBinding)bind(component, view, R.layout.fragment_vod);
    }
}

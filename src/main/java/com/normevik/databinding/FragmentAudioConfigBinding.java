/*
 * Declares the abstract binding for fragment_audio_config, exposing a RecyclerView and a TextView
 * and no variables. The constructor stores both views, which its subclass supplies, in final
 * fields that callers read after inflation. The static factories inflate or bind
 * R.layout.fragment_audio_config through inflateInternal or the inherited bind. The shorter
 * overloads fill in DataBindingUtil.getDefaultComponent(), and every result is cast to this type.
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
 * Base type for fragment_audio_config. It holds the views that the code using it reads and sets no variable.
 */
public abstract class FragmentAudioConfigBinding extends ViewDataBinding {
    /**
     * Final and set only by the constructor, from the RecyclerView the subclass mapped.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView accountLayout;
    /**
     * Final and assigned once in the same constructor.
     */
    @NonNull
    public final android.widget.TextView titleLanguage;

    /**
     * The order of the view parameters must match the order in which the subclass passes its
     * mapped views.
     */
    protected FragmentAudioConfigBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView accountLayout
        , android.widget.TextView titleLanguage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountLayout = accountLayout;
        this.titleLanguage = titleLanguage;
    }

    @NonNull
    public static FragmentAudioConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAudioConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated tree is added to root; a null root leaves its
        // root without parent layout params.
        return ViewDataBinding.<FragmentAudioConfigBinding>inflateInternal(inflater, R.layout.fragment_audio_config, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentAudioConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAudioConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false keep the tree detached, so the caller must attach the root
        // view itself.
        return ViewDataBinding.<FragmentAudioConfigBinding>inflateInternal(inflater, R.layout.fragment_audio_config, null, false, component);
    }
    @NonNull
    public static FragmentAudioConfigBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentAudioConfigBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated fragment_audio_config tree.
        return (FragmentAudioConfigBinding)bind(component, view, R.layout.fragment_audio_config);
    }
}

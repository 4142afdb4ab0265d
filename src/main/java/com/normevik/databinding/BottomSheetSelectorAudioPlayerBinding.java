/*
 * Declares the abstract binding for bottom_sheet_selector_audio_player, with no view fields and no
 * variables, together with its static factories. Each inflate overload calls inflateInternal with
 * R.layout.bottom_sheet_selector_audio_player. Each bind overload calls the inherited bind with
 * that layout id. The one- and three-argument forms supply DataBindingUtil.getDefaultComponent()
 * and delegate to the overloads that take a component.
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
 * Base type for bottom_sheet_selector_audio_player. The code using it reads no view of it and sets no variable.
 */
public abstract class BottomSheetSelectorAudioPlayerBinding extends ViewDataBinding {

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the Impl passes 0.
     */
    protected BottomSheetSelectorAudioPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static BottomSheetSelectorAudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetSelectorAudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated tree is added to root; a null root leaves its
        // root without parent layout params.
        return ViewDataBinding.<BottomSheetSelectorAudioPlayerBinding>inflateInternal(inflater, R.layout.bottom_sheet_selector_audio_player, root, attachToRoot, component);
    }
    @NonNull
    public static BottomSheetSelectorAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form, which inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetSelectorAudioPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false keep the tree detached, so the caller must attach the root
        // view itself.
        return ViewDataBinding.<BottomSheetSelectorAudioPlayerBinding>inflateInternal(inflater, R.layout.bottom_sheet_selector_audio_player, null, false, component);
    }
    @NonNull
    public static BottomSheetSelectorAudioPlayerBinding bind(@NonNull View view) {
        // Delegates to the two-argument bind with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static BottomSheetSelectorAudioPlayerBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated bottom_sheet_selector_audio_player
        // tree.
        return (BottomSheetSelectorAudioPlayerBinding)bind(component, view, R.layout.bottom_sheet_selector_audio_player);
    }
}

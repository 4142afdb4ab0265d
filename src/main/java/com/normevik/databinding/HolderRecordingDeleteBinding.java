/*
 * Declares typed view references for holder_recording_delete, plus static entry points that create
 * a binding by inflating the layout or by wrapping a view that is already inflated. Every entry
 * point ends in the library's inflateInternal or bind, with R.layout.holder_recording_delete. The
 * subclass that the library builds for that layout fills the six final view fields through the
 * protected constructor. Callers then reach the card, the images, the text and the series icon
 * directly through these fields.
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
 * Base type for holder_recording_delete. It holds the views that the code using it reads and sets no variable.
 */
public abstract class HolderRecordingDeleteBinding extends ViewDataBinding {
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final android.widget.ImageView channelImageView;
    @NonNull
    public final android.widget.ImageView channelImageViewEkt;
    @NonNull
    public final android.widget.ImageView eventImageView;
    @NonNull
    public final android.widget.TextView channelTextView;
    @NonNull
    public final android.widget.ImageView iconSeriesRecording;

    /**
     * Receives the views in the order the subclass pulls them from its mapped array. The fields
     * are final, so they stay fixed for the life of the binding.
     */
    protected HolderRecordingDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.cardview.widget.CardView cardView
        , android.widget.ImageView channelImageView
        , android.widget.ImageView channelImageViewEkt
        , android.widget.ImageView eventImageView
        , android.widget.TextView channelTextView
        , android.widget.ImageView iconSeriesRecording
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.channelImageView = channelImageView;
        this.channelImageViewEkt = channelImageViewEkt;
        this.eventImageView = eventImageView;
        this.channelTextView = channelTextView;
        this.iconSeriesRecording = iconSeriesRecording;
    }

    @NonNull
    public static HolderRecordingDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HolderRecordingDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HolderRecordingDeleteBinding>inflateInternal(inflater, R.layout.holder_recording_delete, root, attachToRoot, component);
    }
    @NonNull
    public static HolderRecordingDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HolderRecordingDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and attachToRoot false. The root therefore gets no layout
        // params from a container, and the caller must add it somewhere.
        return ViewDataBinding.<HolderRecordingDeleteBinding>inflateInternal(inflater, R.layout.holder_recording_delete, null, false, component);
    }
    @NonNull
    public static HolderRecordingDeleteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HolderRecordingDeleteBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding that the library returns for this layout id to the
        // holder_recording_delete type.
        return (HolderRecordingDeleteBinding)bind(component, view, R.layout.holder_recording_delete);
    }
}

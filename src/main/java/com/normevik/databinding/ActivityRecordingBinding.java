/*
 * Declares the abstract binding for activity_recording. It has two view fields filled by the
 * constructor, a bindable view model field with a getter, and an abstract setter for the subclass.
 * The inflate and bind factories route to inflateInternal or the inherited bind with
 * R.layout.activity_recording, and the shorter forms supply DataBindingUtil.getDefaultComponent().
 * Callers read nestedTitle and recyclerview directly after inflation; both are final and assigned
 * once.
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
 * Base type for activity_recording. It holds the views that the code using it reads, and the variables it sets (vm).
 */
public abstract class ActivityRecordingBinding extends ViewDataBinding {
    /**
     * Set only by the constructor, from the view the subclass mapped for R.id.nested_title.
     */
    @NonNull
    public final android.widget.TextView nestedTitle;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerview;
    @Bindable
    protected com.normevik.ui.recordings.RecordingActivityViewModel mVm;

    protected ActivityRecordingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nestedTitle
        , androidx.recyclerview.widget.RecyclerView recyclerview
    ) {
        // super must run first, so the base binding is set up before the final view fields are
        // assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.nestedTitle = nestedTitle;
        this.recyclerview = recyclerview;
    }

    /**
     * The subclass implements this and also routes setVariable for id 5 here.
     */
    public abstract void setVm(@Nullable com.normevik.ui.recordings.RecordingActivityViewModel Vm);

    @Nullable
    public com.normevik.ui.recordings.RecordingActivityViewModel getVm() {
        // Returns null until setVm has been called.
        return mVm;
    }

    @NonNull
    public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the new tree is added to root; a null root leaves its root
        // without parent layout params.
        return ViewDataBinding.<ActivityRecordingBinding>inflateInternal(inflater, R.layout.activity_recording, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRecordingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityRecordingBinding>inflateInternal(inflater, R.layout.activity_recording, null, false, component);
    }
    @NonNull
    public static ActivityRecordingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityRecordingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated activity_recording tree.
        return (ActivityRecordingBinding)bind(component, view, R.layout.activity_recording);
    }
}

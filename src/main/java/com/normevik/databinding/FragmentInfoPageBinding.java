/*
 * Exposes the two text views of fragment_info_page, cast and text, as final fields, and supplies
 * the usual ways to get the binding: inflate with or without a parent, or bind an already inflated
 * root. The layout declares no variables, so there are no setters and callers write to the views
 * directly. Overloads without a component fetch DataBindingUtil's default and forward to the
 * deprecated ones, which hand R.layout.fragment_info_page to ViewDataBinding.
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
 * Base type for fragment_info_page: its views with ids.
 */
public abstract class FragmentInfoPageBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cast;
    @NonNull
    public final android.widget.TextView text;

    /**
     * Runs the ViewDataBinding setup first, then keeps the views the subclass looked up.
     * _localFieldCount tells the base how many observable fields the subclass tracks.
     */
    protected FragmentInfoPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView cast
        , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cast = cast;
        this.text = text;
    }

    @NonNull
    public static FragmentInfoPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the view to root; false only borrows root's layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentInfoPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentInfoPageBinding>inflateInternal(inflater, R.layout.fragment_info_page, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentInfoPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentInfoPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the returned root is detached.
        return ViewDataBinding.<FragmentInfoPageBinding>inflateInternal(inflater, R.layout.fragment_info_page, null, false, component);
    }
    @NonNull
    public static FragmentInfoPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentInfoPageBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root of a fragment_info_page tree; the result is cast to this type.
        return (FragmentInfoPageBinding)bind(component, view, R.layout.fragment_info_page);
    }
}

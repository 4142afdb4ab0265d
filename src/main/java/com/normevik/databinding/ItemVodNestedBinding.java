/*
 * Typed access to item_vod_nested: a TextView and a RecyclerView, each stored by the protected
 * constructor in a public final field in the order the subclass passes them. The inflate overloads
 * inflate R.layout.item_vod_nested, with or without a parent, and the bind overloads wrap a view
 * already inflated from it; those without a component fill in
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads, which end in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind.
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
 * Base type for item_vod_nested. It holds the views that the code using it reads and sets no variable.
 */
public abstract class ItemVodNestedBinding extends ViewDataBinding {
    /**
     * The field name follows the id nested_title_2, with underscores dropped and the letter or
     * digit after each one kept.
     */
    @NonNull
    public final android.widget.TextView nestedTitle2;
    /**
     * The binding sets no adapter or layout manager on it, as its rebind writes to no view.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView nestedView;

    protected ItemVodNestedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nestedTitle2
        , androidx.recyclerview.widget.RecyclerView nestedView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nestedTitle2 = nestedTitle2;
        // Both fields are final and set once here.
        this.nestedView = nestedView;
    }

    @NonNull
    public static ItemVodNestedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemVodNestedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a parent and attachToRoot false, the root gets the parent's LayoutParams but is not
        // added; true adds it too.
        return ViewDataBinding.<ItemVodNestedBinding>inflateInternal(inflater, R.layout.item_vod_nested, root, attachToRoot, component);
    }
    @NonNull
    public static ItemVodNestedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemVodNestedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent, so the root's layout_ attributes are not turned into LayoutParams until a
        // parent adds it.
        return ViewDataBinding.<ItemVodNestedBinding>inflateInternal(inflater, R.layout.item_vod_nested, null, false, component);
    }
    @NonNull
    public static ItemVodNestedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemVodNestedBinding bind(@NonNull View view, @Nullable Object component) {
        // The generic bind expects view to be a root of item_vod_nested; its result is cast to
        // this type.
        return (ItemVodNestedBinding)bind(component, view, R.layout.item_vod_nested);
    }
}

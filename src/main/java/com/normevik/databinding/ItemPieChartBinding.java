/*
 * Holds the color ImageView and the label TextView of item_pie_chart for direct use by callers,
 * and offers factories that return a binding for that layout. Each inflate or bind overload ends
 * in the library's inflateInternal or bind, keyed by R.layout.item_pie_chart. The shorter forms
 * fill in DataBindingUtil's default component. The subclass for this layout passes both views to
 * the protected constructor.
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
 * Base type for item_pie_chart. It holds the views that the code using it reads and sets no variable.
 */
public abstract class ItemPieChartBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView color;
    @NonNull
    public final android.widget.TextView text;

    /**
     * The two views are stored once and cannot be reassigned. The layout declares no variables, so
     * there are no bindable fields alongside them.
     */
    protected ItemPieChartBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView color
        , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.color = color;
        this.text = text;
    }

    @NonNull
    public static ItemPieChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPieChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemPieChartBinding>inflateInternal(inflater, R.layout.item_pie_chart, root, attachToRoot, component);
    }
    @NonNull
    public static ItemPieChartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPieChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the row is detached and has no layout params from a
        // container.
        return ViewDataBinding.<ItemPieChartBinding>inflateInternal(inflater, R.layout.item_pie_chart, null, false, component);
    }
    @NonNull
    public static ItemPieChartBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPieChartBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemPieChartBinding)bind(component, view, R.layout.item_pie_chart);
    }
}

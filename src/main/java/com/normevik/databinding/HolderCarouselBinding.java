/*
 * Gives callers a typed handle on the holder_carousel layout. It exposes a text view, an image
 * view and two overlay views as final fields, and it has no bindable variables. The inflate
 * overloads end in inflateInternal and the bind overloads end in the inherited bind, each with
 * R.layout.holder_carousel. The subclass constructor supplies all four views from its bound view
 * array.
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
 * Base type for holder_carousel. It holds the views that the code using it reads and sets no variable.
 */
public abstract class HolderCarouselBinding extends ViewDataBinding {
    /**
     * Set once by the constructor, so it is the same TextView for the life of the binding.
     */
    @NonNull
    public final android.widget.TextView carouselText;
    @NonNull
    public final android.widget.ImageView carouselImage;
    /**
     * This field and overlayTop are both typed as plain View and are told apart only by their
     * position in the constructor arguments.
     */
    @NonNull
    public final android.view.View overlayBottom;
    @NonNull
    public final android.view.View overlayTop;

    /**
     * The views must arrive in this order. Swapping overlayBottom and overlayTop would compile but
     * exchange the two fields.
     */
    protected HolderCarouselBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView carouselText
        , android.widget.ImageView carouselImage
        , android.view.View overlayBottom
        , android.view.View overlayTop
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.carouselText = carouselText;
        this.carouselImage = carouselImage;
        this.overlayBottom = overlayBottom;
        this.overlayTop = overlayTop;
    }

    @NonNull
    public static HolderCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, which may be null. The root joins root only when
        // attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HolderCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HolderCarouselBinding>inflateInternal(inflater, R.layout.holder_carousel, root, attachToRoot, component);
    }
    @NonNull
    public static HolderCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HolderCarouselBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller adds the root to a
        // container itself.
        return ViewDataBinding.<HolderCarouselBinding>inflateInternal(inflater, R.layout.holder_carousel, null, false, component);
    }
    @NonNull
    public static HolderCarouselBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HolderCarouselBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from holder_carousel for this bind to yield this type.
        return (HolderCarouselBinding)bind(component, view, R.layout.holder_carousel);
    }
}

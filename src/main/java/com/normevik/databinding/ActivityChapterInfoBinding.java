/*
 * Defines the abstract data-binding class for the `activity_chapter_info` layout. It exposes
 * fifteen views as public final fields and holds two bindable variables, a view model and an
 * AppResource. The subclass implements the setters and decides which variable changes trigger a
 * rebind. The static inflate and bind overloads create or attach the binding through
 * ViewDataBinding.
 */
package com.normevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.R;
import com.normevik.common.AppResource;
import com.normevik.viewmodels.InfoChapterActivityViewModel;

public abstract class ActivityChapterInfoBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once by the constructor from the slot array that the subclass
   * builds.
   */
  public final ImageView assetInfoImage;

  public final ConstraintLayout backgroundImage;

  public final LinearLayout bottomLayout;

  public final TextView cast;

  public final TextView director;

  public final ImageView expire;

  public final TextView expireDate;

  public final TextView infoExtra;

  public final ImageView infoPrLevelIcon;

  public final TextView infoTitle;

  public final RecyclerView options;

  public final RatingBar rating;

  public final Button seeButton;

  public final TextView text;

  public final RelativeLayout watch;

  @Bindable
  protected InfoChapterActivityViewModel mVm;

  @Bindable
  protected AppResource mAppResource;

  protected ActivityChapterInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView assetInfoImage, ConstraintLayout backgroundImage, LinearLayout bottomLayout,
      TextView cast, TextView director, ImageView expire, TextView expireDate, TextView infoExtra,
      ImageView infoPrLevelIcon, TextView infoTitle, RecyclerView options, RatingBar rating,
      Button seeButton, TextView text, RelativeLayout watch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetInfoImage = assetInfoImage;
    this.backgroundImage = backgroundImage;
    this.bottomLayout = bottomLayout;
    this.cast = cast;
    this.director = director;
    this.expire = expire;
    this.expireDate = expireDate;
    this.infoExtra = infoExtra;
    this.infoPrLevelIcon = infoPrLevelIcon;
    this.infoTitle = infoTitle;
    this.options = options;
    this.rating = rating;
    this.seeButton = seeButton;
    this.text = text;
    this.watch = watch;
  }

  /**
   * Abstract so that the generated subclass controls whether a new value marks the bindings dirty.
   */
  public abstract void setVm(@Nullable InfoChapterActivityViewModel vm);

  @Nullable
  public InfoChapterActivityViewModel getVm() {
    // Returns the stored field directly, without forcing pending bindings to run first.
    return mVm;
  }

  /**
   * The subclass stores the value and schedules a rebind so that views pick up the new resources.
   */
  public abstract void setAppResource(@Nullable AppResource appResource);

  @Nullable
  public AppResource getAppResource() {
    return mAppResource;
  }

  @NonNull
  public static ActivityChapterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component when none is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChapterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and the inflated view is attached to it only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivityChapterInfoBinding>inflateInternal(inflater, R.layout.activity_chapter_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChapterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChapterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach the view.
    return ViewDataBinding.<ActivityChapterInfoBinding>inflateInternal(inflater, R.layout.activity_chapter_info, null, false, component);
  }

  public static ActivityChapterInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChapterInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view. The cast depends on that view having been inflated from
    // `activity_chapter_info`.
    return (ActivityChapterInfoBinding)bind(component, view, R.layout.activity_chapter_info);
  }
}

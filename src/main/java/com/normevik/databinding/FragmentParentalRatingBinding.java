/*
 * Base type for the parental rating layout. It holds an info text view, a recycler for the rating
 * choices and a title text view as final fields, plus bindable slots for a view model and an app
 * resource whose setters are left to a subclass. The static inflate and bind overloads all resolve
 * the fragment_parental_rating layout, and the versions without a component pass the library's
 * default component. Callers read the two slots back through the getters.
 */
package com.normevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.normevik.R;
import com.normevik.common.AppResource;
import com.normevik.viewmodels.RatingsFragmentViewModel;

@SuppressWarnings("unchecked")
public abstract class FragmentParentalRatingBinding extends ViewDataBinding {
  @NonNull
  public final TextView infoParental;

  @NonNull
  public final RecyclerView radioButtonWrapper;

  @NonNull
  public final TextView titleParental;

  @Bindable
  protected RatingsFragmentViewModel mVm;

  @Bindable
  protected AppResource mAppResource;

  /**
   * All three views are passed in by the subclass from its mapped bindings array and stay fixed
   * for the binding's life.
   */
  protected FragmentParentalRatingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView infoParental, RecyclerView radioButtonWrapper,
      TextView titleParental) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoParental = infoParental;
    this.radioButtonWrapper = radioButtonWrapper;
    this.titleParental = titleParental;
  }

  public abstract void setVm(@Nullable RatingsFragmentViewModel vm);

  @Nullable
  public RatingsFragmentViewModel getVm() {
    return mVm;
  }

  public abstract void setAppResource(@Nullable AppResource appResource);

  @Nullable
  public AppResource getAppResource() {
    return mAppResource;
  }

  @NonNull
  public static FragmentParentalRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root supplies only layout parameters and the view is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentParentalRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentParentalRatingBinding>inflateInternal(inflater, R.layout.fragment_parental_rating, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentParentalRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the result is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentParentalRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentParentalRatingBinding>inflateInternal(inflater, R.layout.fragment_parental_rating, null, false, component);
  }

  public static FragmentParentalRatingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentParentalRatingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a fragment_parental_rating layout.
    return (FragmentParentalRatingBinding)bind(component, view, R.layout.fragment_parental_rating);
  }
}

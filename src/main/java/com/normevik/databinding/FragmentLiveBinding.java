/*
 * Base type for the live channel list layout. It exposes the filter view, the list recycler, the
 * toolbar view and a message text view as final fields, plus a bindable view model slot whose
 * setter is left to a subclass. The static inflate and bind overloads all resolve the
 * fragment_live layout, and the versions without a component pass the library's default component.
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
import com.normevik.viewmodels.LiveFragmentViewModel;

@SuppressWarnings("unchecked")
public abstract class FragmentLiveBinding extends ViewDataBinding {
  @NonNull
  public final View epgFilterLayout;

  @NonNull
  public final RecyclerView liveList;

  @NonNull
  public final View liveToolbar;

  @NonNull
  public final TextView textMsg;

  @Bindable
  protected LiveFragmentViewModel mVm;

  /**
   * Fields are assigned straight from the constructor arguments, which the subclass takes from its
   * mapped bindings array.
   */
  protected FragmentLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View epgFilterLayout, RecyclerView liveList, View liveToolbar, TextView textMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.epgFilterLayout = epgFilterLayout;
    this.liveList = liveList;
    this.liveToolbar = liveToolbar;
    this.textMsg = textMsg;
  }

  public abstract void setVm(@Nullable LiveFragmentViewModel vm);

  @Nullable
  public LiveFragmentViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root is used only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLiveBinding>inflateInternal(inflater, R.layout.fragment_live, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the view is left detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLiveBinding>inflateInternal(inflater, R.layout.fragment_live, null, false, component);
  }

  public static FragmentLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLiveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view is the root of a fragment_live layout.
    return (FragmentLiveBinding)bind(component, view, R.layout.fragment_live);
  }
}

/*
 * Base type for the live TV layout. It holds a tab layout and a NoSwipePager as final fields and
 * declares no bindable variables. The static inflate overloads and bind resolve the
 * fragment_live_tv layout, and the overloads without a component pass the library's default
 * component.
 */
package com.normevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.normevik.R;
import com.normevik.ui.liveTv.NoSwipePager;

@SuppressWarnings("unchecked")
public abstract class FragmentLiveTvBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NoSwipePager viewPager;

  protected FragmentLiveTvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, NoSwipePager viewPager) {
    // The two views come from the subclass's mapped bindings array.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLiveTvBinding>inflateInternal(inflater, R.layout.fragment_live_tv, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated view stays detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLiveTvBinding>inflateInternal(inflater, R.layout.fragment_live_tv, null, false, component);
  }

  public static FragmentLiveTvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLiveTvBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of a fragment_live_tv layout.
    return (FragmentLiveTvBinding)bind(component, view, R.layout.fragment_live_tv);
  }
}

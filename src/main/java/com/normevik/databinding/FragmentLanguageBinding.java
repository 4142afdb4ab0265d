/*
 * Base type for the language screen layout. It holds the language list recycler and the title text
 * view as final fields, plus bindable slots for a view model and an app resource whose setters are
 * left to a subclass. The static inflate and bind methods all resolve the fragment_language
 * layout, and the overloads without a component pass the library's default component.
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
import com.normevik.viewmodels.LanguageFragmentViewModel;

@SuppressWarnings("unchecked")
public abstract class FragmentLanguageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView languageRecycler;

  @NonNull
  public final TextView titleLanguage;

  @Bindable
  protected LanguageFragmentViewModel mVm;

  @Bindable
  protected AppResource mAppResource;

  /**
   * The implementation passes the two views already taken from its mapped bindings array, so both
   * fields are non-null after construction.
   */
  protected FragmentLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView languageRecycler, TextView titleLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.languageRecycler = languageRecycler;
    this.titleLanguage = titleLanguage;
  }

  public abstract void setVm(@Nullable LanguageFragmentViewModel vm);

  @Nullable
  public LanguageFragmentViewModel getVm() {
    return mVm;
  }

  public abstract void setAppResource(@Nullable AppResource appResource);

  @Nullable
  public AppResource getAppResource() {
    return mAppResource;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLanguageBinding>inflateInternal(inflater, R.layout.fragment_language, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is never attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLanguageBinding>inflateInternal(inflater, R.layout.fragment_language, null, false, component);
  }

  public static FragmentLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a fragment_language layout.
    return (FragmentLanguageBinding)bind(component, view, R.layout.fragment_language);
  }
}

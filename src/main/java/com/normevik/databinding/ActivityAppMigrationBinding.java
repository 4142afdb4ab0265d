/*
 * Defines the abstract data-binding class for the `activity_app_migration` layout, exposing its
 * five views as public final fields. The static inflate and bind methods delegate to
 * ViewDataBinding, which creates the concrete subclass and passes in the resolved views.
 */
package com.normevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.normevik.R;

public abstract class ActivityAppMigrationBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from views the subclass finds in the inflated layout, and never
   * reassigned.
   */
  public final Button buttonUpdate;

  public final TextView description;

  public final ImageView imageViewBackground;

  public final ImageView imageViewLogo;

  public final TextView title;

  protected ActivityAppMigrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonUpdate, TextView description, ImageView imageViewBackground,
      ImageView imageViewLogo, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonUpdate = buttonUpdate;
    this.description = description;
    this.imageViewBackground = imageViewBackground;
    this.imageViewLogo = imageViewLogo;
    this.title = title;
  }

  @NonNull
  public static ActivityAppMigrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppMigrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and the inflated view is added to it only when attachToRoot
    // is true.
    return ViewDataBinding.<ActivityAppMigrationBinding>inflateInternal(inflater, R.layout.activity_app_migration, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppMigrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppMigrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is not attached and gets no parent layout parameters.
    return ViewDataBinding.<ActivityAppMigrationBinding>inflateInternal(inflater, R.layout.activity_app_migration, null, false, component);
  }

  public static ActivityAppMigrationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAppMigrationBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view. The cast depends on that view coming from
    // `activity_app_migration`.
    return (ActivityAppMigrationBinding)bind(component, view, R.layout.activity_app_migration);
  }
}

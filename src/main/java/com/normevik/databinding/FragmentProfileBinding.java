/*
 * Declares the six captured views of fragment_profile and two bindable variables, a
 * ProfileFragmentViewModel and an AppResource, together with factories that inflate or bind the
 * layout. The variables live in protected fields that subclasses write through the abstract
 * setters. The getters return whatever was last stored, which is null before that. Factories
 * without a component fetch DataBindingUtil's default and forward to the deprecated overloads,
 * which pass R.layout.fragment_profile to ViewDataBinding.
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
 * Base type for fragment_profile. It holds the views that the code using it reads, and the variables it sets (vm, appResource).
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
    /**
     * An EditText, so callers can read and change the text the user typed.
     */
    @NonNull
    public final android.widget.EditText etProfile;
    @NonNull
    public final android.widget.ImageView profileUserIcon;
    @NonNull
    public final android.widget.TextView allowedType;
    /**
     * allowedContent and deleteProfile are typed only as View, so any call specific to a widget
     * needs a cast.
     */
    @NonNull
    public final android.view.View allowedContent;
    @NonNull
    public final android.widget.ImageView editIcon;
    @NonNull
    public final android.view.View deleteProfile;
    @Bindable
    protected com.normevik.viewmodels.ProfileFragmentViewModel mVm;
    @Bindable
    protected com.normevik.common.AppResource mAppResource;

    /**
     * The subclass passes views by position, and profileUserIcon and editIcon share a type, as do
     * allowedContent and deleteProfile. Reordering these parameters without changing the subclass
     * would still compile but swap fields.
     */
    protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etProfile
        , android.widget.ImageView profileUserIcon
        , android.widget.TextView allowedType
        , android.view.View allowedContent
        , android.widget.ImageView editIcon
        , android.view.View deleteProfile
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etProfile = etProfile;
        this.profileUserIcon = profileUserIcon;
        this.allowedType = allowedType;
        this.allowedContent = allowedContent;
        this.editIcon = editIcon;
        this.deleteProfile = deleteProfile;
    }

    public abstract void setVm(@Nullable com.normevik.viewmodels.ProfileFragmentViewModel Vm);

    /**
     * Null until setVm has stored a view model.
     */
    @Nullable
    public com.normevik.viewmodels.ProfileFragmentViewModel getVm() {
        return mVm;
    }

    public abstract void setAppResource(@Nullable com.normevik.common.AppResource AppResource);

    /**
     * Null until setAppResource has stored one.
     */
    @Nullable
    public com.normevik.common.AppResource getAppResource() {
        return mAppResource;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the view to root; false only uses root for layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the caller must add the returned root itself.
        return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
    }
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // view should be the root of an inflated fragment_profile; the binding found is cast to
        // this type.
        return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
    }
}

/*
 * Abstract binding for the login layout: nine views held in public final fields, plus one bindable
 * LoginActivityViewModel reference. The constructor takes the views in a fixed order and stores
 * each in its field. The subclass implements setVm, which writes mVm for getVm to return. Static
 * factories without a component use DataBindingUtil's default one and give R.layout.activity_login
 * to ViewDataBinding to inflate or bind the concrete type.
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
import com.normevik.viewmodels.LoginActivityViewModel;

/**
 * Base type for activity_login: its views with ids and the bindable view model.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Filled once from the subclass's mapped views; final, so the same view objects stay for the
     * life of the binding.
     */
    @NonNull
    public final android.widget.Button btLogin;
    @NonNull
    public final android.widget.Button btRegister;
    @NonNull
    public final android.widget.EditText etPassword;
    @NonNull
    public final android.widget.LinearLayout etPasswordLayout;
    @NonNull
    public final android.widget.EditText etUser;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.ImageView toolbarLogo;
    @NonNull
    public final android.widget.TextView tvLoginForgot;
    @NonNull
    public final android.widget.TextView tvQuestionNewUser;
    /**
     * Written by the subclass's setVm and null until then.
     */
    @Bindable
    protected LoginActivityViewModel mVm;

    /**
     * Parameter order differs from slot order: the subclass passes slot 6 as btLogin, slot 9 as
     * btRegister and slot 1 as toolbar.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btLogin
        , android.widget.Button btRegister
        , android.widget.EditText etPassword
        , android.widget.LinearLayout etPasswordLayout
        , android.widget.EditText etUser
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.ImageView toolbarLogo
        , android.widget.TextView tvLoginForgot
        , android.widget.TextView tvQuestionNewUser
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btLogin = btLogin;
        this.btRegister = btRegister;
        this.etPassword = etPassword;
        this.etPasswordLayout = etPasswordLayout;
        this.etUser = etUser;
        this.toolbar = toolbar;
        this.toolbarLogo = toolbarLogo;
        this.tvLoginForgot = tvLoginForgot;
        this.tvQuestionNewUser = tvQuestionNewUser;
    }

    /**
     * The concrete binding implements this by storing the argument in mVm.
     */
    public abstract void setVm(@Nullable LoginActivityViewModel Vm);

    @Nullable
    public LoginActivityViewModel getVm() {
        return mVm;
    }

    /**
     * When root is non-null and attachToRoot is true, the inflated layout is added to root.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.activity_login through ViewDataBinding and casts the result to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the result is not attached to any view group.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }
    /**
     * Wraps a view of this layout that is already inflated, using the default component.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up the binding for the view under this layout id and casts it to this type.
     */
    @NonNull
    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
    }
}

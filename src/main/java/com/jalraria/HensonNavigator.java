/*
 * Gives one static entry point per screen, for activities and fragments alike, to begin building
 * navigation to it. Each method holds no state and does no work of its own: it passes the caller's
 * Context straight to the matching builder's getInitialState and returns that builder's
 * InitialState. The caller then continues the chain on the returned object, so any further steps
 * and the final result depend on that builder, not on this class. Adding a screen means importing
 * its builder and adding another method of the same one-line shape.
 */
package com.jalraria;

import android.content.Context;

import com.normevik.activities.DetailActivity__IntentBuilder;
import com.normevik.activities.LoginActivity__IntentBuilder;
import com.normevik.activities.MainActivity__IntentBuilder;
import com.normevik.activities.NewPasswordActivity__IntentBuilder;
import com.normevik.activities.RememberActivity__IntentBuilder;
import com.normevik.activities.ResponseNotification__IntentBuilder;
import com.normevik.activities.VideoActivity__IntentBuilder;
import com.normevik.activities.WebViewActivity__IntentBuilder;
import com.normevik.fragments.EpgFragment__IntentBuilder;
import com.normevik.fragments.HomeFragment__IntentBuilder;
import com.normevik.fragments.LanguageFragment__IntentBuilder;
import com.normevik.fragments.LiveFragment__IntentBuilder;
import com.normevik.fragments.SearchFragment__IntentBuilder;
import com.normevik.fragments.SettingsFragment__IntentBuilder;

/**
 * Silences every compiler warning category for the whole class, including those about the imported
 * builder types.
 */
@SuppressWarnings("ALL")
public class HensonNavigator {
    /**
     * Same pattern as every method below: the Context passes through unchanged and is not stored
     * here, so its lifetime is whatever the returned builder state keeps.
     */
    public static HomeFragment__IntentBuilder.InitialState gotoHomeFragment(Context context) {
        return HomeFragment__IntentBuilder.getInitialState(context);
    }

    public static NewPasswordActivity__IntentBuilder.InitialState gotoNewPasswordActivity(Context context) {
        return NewPasswordActivity__IntentBuilder.getInitialState(context);
    }

    public static VideoActivity__IntentBuilder.InitialState gotoVideoActivity(Context context) {
        return VideoActivity__IntentBuilder.getInitialState(context);
    }

    public static MainActivity__IntentBuilder.InitialState gotoMainActivity(Context context) {
        return MainActivity__IntentBuilder.getInitialState(context);
    }

    public static ResponseNotification__IntentBuilder.InitialState gotoResponseNotification(Context context) {
        return ResponseNotification__IntentBuilder.getInitialState(context);
    }

    public static SettingsFragment__IntentBuilder.InitialState gotoSettingsFragment(Context context) {
        return SettingsFragment__IntentBuilder.getInitialState(context);
    }

    public static LoginActivity__IntentBuilder.InitialState gotoLoginActivity(Context context) {
        return LoginActivity__IntentBuilder.getInitialState(context);
    }

    public static LiveFragment__IntentBuilder.InitialState gotoLiveFragment(Context context) {
        return LiveFragment__IntentBuilder.getInitialState(context);
    }

    public static SearchFragment__IntentBuilder.InitialState gotoSearchFragment(Context context) {
        return SearchFragment__IntentBuilder.getInitialState(context);
    }

    public static LanguageFragment__IntentBuilder.InitialState gotoLanguageFragment(Context context) {
        return LanguageFragment__IntentBuilder.getInitialState(context);
    }

    public static RememberActivity__IntentBuilder.InitialState gotoRememberActivity(Context context) {
        return RememberActivity__IntentBuilder.getInitialState(context);
    }

    public static WebViewActivity__IntentBuilder.InitialState gotoWebViewActivity(Context context) {
        return WebViewActivity__IntentBuilder.getInitialState(context);
    }

    public static DetailActivity__IntentBuilder.InitialState gotoDetailActivity(Context context) {
        return DetailActivity__IntentBuilder.getInitialState(context);
    }

    public static EpgFragment__IntentBuilder.InitialState gotoEpgFragment(Context context) {
        return EpgFragment__IntentBuilder.getInitialState(context);
    }
}

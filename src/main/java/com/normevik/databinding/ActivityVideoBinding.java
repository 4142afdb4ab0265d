/*
 * Declares the binding for the activity_video layout. It has twenty-nine final view references
 * resolved once when the layout is bound, one bindable view-model variable whose setter the
 * subclass implements, and static factories that inflate R.layout.activity_video or attach to a
 * view already inflated from it. Callers reach views such as the SeekBar, the two RecyclerViews,
 * the LottieAnimationView and the Toolbar through these fields instead of searching by id. Each
 * factory without a component argument forwards to its deprecated overload with DataBindingUtil's
 * default component, which then calls inflateInternal or the base bind.
 */
package com.normevik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.normevik.R;
import com.normevik.viewmodels.VideoActivityViewModel;

public abstract class ActivityVideoBinding extends ViewDataBinding {
    /**
     * Every view field is final and assigned once in the constructor, so a binding never switches
     * to other views. Inflating again yields a new binding object.
     */
    @NonNull
    public final ImageButton backButton;
    /**
     * Typed with the swipe library's SwipeLayout class rather than a platform view, so that
     * library must be present wherever this binding is compiled.
     */
    @NonNull
    public final ru.rambler.libs.swipe_layout.SwipeLayout channelsLayout;
    @NonNull
    public final android.widget.RelativeLayout controlContainerParent;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout controls;
    @NonNull
    public final android.widget.LinearLayout dismissContent;
    @NonNull
    public final android.widget.TextView duration;
    /**
     * One of two RecyclerViews here, the other being recyclerview. Callers tell them apart only by
     * field name, since their type is the same.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView eventsView;
    @NonNull
    public final ImageButton exoFforward;
    @NonNull
    public final FrameLayout exoOverlay;
    @NonNull
    public final ImageButton exoRewind;
    /**
     * A library container from fadingedgelayout. Like every other view here it is only referenced,
     * and the binding sets no attributes on it.
     */
    @NonNull
    public final FadingEdgeLayout fadingEdgeLayout;
    @NonNull
    public final android.widget.Button liveButton;
    /**
     * A Lottie animation view. The binding only holds the reference and never starts or stops the
     * animation.
     */
    @NonNull
    public final LottieAnimationView loading;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout nextEpisode;
    @NonNull
    public final android.widget.TextView nextEpisodeCountDown;
    @NonNull
    public final android.widget.FrameLayout nextEpisodeFrameImage;
    @NonNull
    public final android.widget.ImageView nextEpisodeImage;
    @NonNull
    public final android.widget.TextView nextEpisodeTitle;
    @NonNull
    public final android.widget.LinearLayout nowAndNextTrickplay;
    @NonNull
    public final ImageButton playbackButton;
    @NonNull
    public final android.widget.TextView position;
    @NonNull
    public final android.widget.LinearLayout progressBarPlayer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerview;
    @NonNull
    public final android.widget.SeekBar seekbar;
    @NonNull
    public final android.widget.LinearLayout tickPlay;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout topbarLayout;
    @NonNull
    public final android.widget.TextView tvTitlePlayer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout video;
    @NonNull
    public final androidx.appcompat.widget.Toolbar videoTopbar;
    /**
     * The only variable of this binding. It stays null until setVm or setVariable stores a model,
     * so getVm may return null.
     */
    @Bindable
    protected VideoActivityViewModel mVm;

    /**
     * Parameters follow the fields' alphabetical order, and the subclass must pass each view in
     * exactly this position. Many share a type (four ImageButtons, four LinearLayouts, five
     * TextViews, three ConstraintLayouts), so a swapped argument would compile yet wire the wrong
     * view.
     */
    protected ActivityVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton backButton
        , ru.rambler.libs.swipe_layout.SwipeLayout channelsLayout
        , android.widget.RelativeLayout controlContainerParent
        , androidx.constraintlayout.widget.ConstraintLayout controls
        , android.widget.LinearLayout dismissContent
        , android.widget.TextView duration
        , androidx.recyclerview.widget.RecyclerView eventsView
        , ImageButton exoFforward
        , FrameLayout exoOverlay
        , ImageButton exoRewind
        , FadingEdgeLayout fadingEdgeLayout
        , android.widget.Button liveButton
        , LottieAnimationView loading
        , androidx.constraintlayout.widget.ConstraintLayout nextEpisode
        , android.widget.TextView nextEpisodeCountDown
        , android.widget.FrameLayout nextEpisodeFrameImage
        , android.widget.ImageView nextEpisodeImage
        , android.widget.TextView nextEpisodeTitle
        , android.widget.LinearLayout nowAndNextTrickplay
        , ImageButton playbackButton
        , android.widget.TextView position
        , android.widget.LinearLayout progressBarPlayer
        , androidx.recyclerview.widget.RecyclerView recyclerview
        , android.widget.SeekBar seekbar
        , android.widget.LinearLayout tickPlay
        , com.google.android.material.appbar.AppBarLayout topbarLayout
        , android.widget.TextView tvTitlePlayer
        , androidx.constraintlayout.widget.ConstraintLayout video
        , androidx.appcompat.widget.Toolbar videoTopbar
    ) {
        // The base class receives the local field count first, and the views are stored after it
        // returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.channelsLayout = channelsLayout;
        this.controlContainerParent = controlContainerParent;
        this.controls = controls;
        this.dismissContent = dismissContent;
        this.duration = duration;
        this.eventsView = eventsView;
        this.exoFforward = exoFforward;
        this.exoOverlay = exoOverlay;
        this.exoRewind = exoRewind;
        this.fadingEdgeLayout = fadingEdgeLayout;
        this.liveButton = liveButton;
        this.loading = loading;
        this.nextEpisode = nextEpisode;
        this.nextEpisodeCountDown = nextEpisodeCountDown;
        this.nextEpisodeFrameImage = nextEpisodeFrameImage;
        this.nextEpisodeImage = nextEpisodeImage;
        this.nextEpisodeTitle = nextEpisodeTitle;
        this.nowAndNextTrickplay = nowAndNextTrickplay;
        this.playbackButton = playbackButton;
        this.position = position;
        this.progressBarPlayer = progressBarPlayer;
        this.recyclerview = recyclerview;
        this.seekbar = seekbar;
        this.tickPlay = tickPlay;
        this.topbarLayout = topbarLayout;
        this.tvTitlePlayer = tvTitlePlayer;
        this.video = video;
        this.videoTopbar = videoTopbar;
    }

    /**
     * Abstract, so the concrete binding supplies how the model is stored.
     */
    public abstract void setVm(@Nullable VideoActivityViewModel Vm);

    @Nullable
    public VideoActivityViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. Passing a component explicitly goes through
        // the deprecated overload below.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_video and returns its binding. The tree is
        // added to root only when attachToRoot is true.
        return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the view is returned detached and without
        // parent layout parameters.
        return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, null, false, component);
    }
    @NonNull
    public static ActivityVideoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityVideoBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout. The base bind looks up or creates the
        // binding for the layout id, and the result is cast to this class.
        return (ActivityVideoBinding)bind(component, view, R.layout.activity_video);
    }
}

/*
 * Slides an app library panel horizontally over the launcher workspace, driving either an
 * OSAppLibraryLayout or an AppsCustomizeTabHost chosen from preferences in init. Touch events pass
 * through onInterceptTouchEvent and onTouchEvent into a HorizontalPullDetector, which calls back
 * onDragStart, onDrag and onDragEnd. A drag sets a progress value directly. On release, an
 * ObjectAnimator runs the "progress" property toward 0 (panel shown) or 1 (panel a full width off
 * to the right). setProgress turns progress into panel translation and alpha, backdrop alpha and,
 * in some modes, workspace and hotseat alpha, while finishPullLeft and finishPullRight settle
 * visibility and mIsOpen. init must run before any touch or openAppLibrary, because it sets the
 * workspace, panel and blur view those paths dereference.
 */
package com.welrovan.os14.launcher.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.welrovan.os14.launcher.AppsCustomizeTabHost;
import com.welrovan.os14.launcher.Hotseat;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAnimUtils;
import com.welrovan.os14.launcher.OSAppLibraryLayout;
import com.welrovan.os14.launcher.PageIndicator;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.blur.LauncherRootBlurView;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.TouchController;
import com.welrovan.os14.slidingmenu.BaseActivity;

/**
 * Serves both as the TouchController that receives raw touch events and as the listener the pull
 * detector reports drags to.
 */
public final class LibraryController implements
        TouchController, HorizontalPullDetector.Listener {
    /**
     * Changed only by finishPullLeft (true) and finishPullRight (false), so it reflects settled
     * states; onDragEnd uses it to pick which snap threshold applies.
     */
    public boolean mIsOpen;
    /**
     * 0 means the panel sits at translationX 0, fully shown; 1 means it is shifted a full
     * mShiftRange right. Starting at 1 matches the off-screen position init gives the panel.
     */
    private float mProgress = 1f; // [0, 1]
    /**
     * Panel translationX captured when a drag starts; onDrag adds finger displacement to it.
     */
    private float mShiftStart;
    /**
     * Travel distance in px, the device's available width; it also scales durations and the
     * velocity projection.
     */
    private float mShiftRange;
    private Interpolator mInterpolator;
    /**
     * Running settle animation, cancelled when a new drag starts.
     */
    private AnimatorSet mCurrentAnimation;
    /**
     * Last drag velocity, used by the animate methods to push progress one 16 ms step ahead before
     * animating.
     */
    private float mContainerVelocity;
    /**
     * Full-screen backdrop attached to the drag layer only while the library is shown or being
     * pulled; its alpha follows the panel.
     */
    private LauncherRootBlurView mBlurView;

    Workspace mWorkspace;
    HorizontalPullDetector mDetector;
    /**
     * The view actually driven; every use casts it to LibraryLayoutImpl, so both candidate views
     * must implement that interface.
     */
    public FrameLayout mLibraryImpl;
    public AppsCustomizeTabHost mAppsCustomizeTabHost;
    public OSAppLibraryLayout mOSLibraryLayout;

    Launcher mLauncher;
    /**
     * Recomputed on each intercepted event; when set, the event is neither fed to the detector nor
     * intercepted.
     */
    private boolean mNoIntercept;
    private Hotseat mHotseat;
    private ScrollInterpolator mScrollInterpolator = new ScrollInterpolator();
    /**
     * Set by openAppLibrary and cleared by animateToWorkspace; while set, the disabled-library
     * preference and the overscroll-end check no longer block interception.
     */
    boolean isOpenByGesture = false;

    /**
     * Only mShiftRange, the detector and the easing are fixed here; mWorkspace, mLibraryImpl and
     * mBlurView stay null until init.
     */
    public LibraryController(Launcher launcher) {
        mLauncher = launcher;
        mDetector = new HorizontalPullDetector(launcher);
        mDetector.mListener = this;
        mShiftRange = launcher.getDeviceProfile().availableWidthPx;
        mHotseat = mLauncher.getHotseat();
        // Cubic Bezier easing shared by drag mapping in onDrag and by both settle animations.
        mInterpolator = PathInterpolatorCompat.create(0.46f, 0.21f, 0.3f, 0.87f);
    }

    /**
     * Duration falls with speed and grows with distance: velocity is halved and floored at 2, the
     * distance fraction floored at 0.2, and the result floored at 100 ms. With range 1080,
     * distance 540 and v 6, it gives 1200*0.5/3 = 200 ms; distance 54 and v 20 give 1200*0.2/10 =
     * 24, raised to 100.
     */
    private float calculateDuration(float v, float distanceToTravel) {
        v *= 0.5f;
        float duration = 1200f * Math.max(0.2f, distanceToTravel / mShiftRange)
                / Math.max(2f, Math.abs(v));
        return Math.max(100,duration);
    }

    /**
     * Layers are switched on by preparePull while the panel moves and off once it settles or is
     * opened instantly.
     */
    private void switchHardLayerType(boolean hardware){
        int layerType = hardware ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE;
        ((LibraryLayoutImpl) mLibraryImpl).setLayerType(layerType, null);
        mHotseat.setLayerType(layerType, null);
        // Null before init.
        if (mWorkspace!=null){
            final View child=mWorkspace.getChildAt(mWorkspace.getCurrentPage());
            if (child!=null)
                child.setLayerType(layerType,null);
        }
    }

    public void init(OSAppLibraryLayout libraryLayoutImpl, AppsCustomizeTabHost appsCustomizeHost) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mLauncher);
        // The preference picks the variant; its default is the drawer host unless IS_OS14_LAUNCHER
        // is set.
        boolean isAppsCustomizeOpen = prefs.getBoolean("app_library_open_with_drawer", !Utilities.IS_OS14_LAUNCHER);
        if (isAppsCustomizeOpen)
            mLibraryImpl = appsCustomizeHost;
        else
            mLibraryImpl = libraryLayoutImpl;
        mWorkspace = mLauncher.mWorkspace;
        mOSLibraryLayout = libraryLayoutImpl;
        mAppsCustomizeTabHost = appsCustomizeHost;
        // Only the OS library layout is added to the drag layer here. The chosen panel then starts
        // shifted by mShiftRange and GONE, matching mProgress 1.
        mLauncher.getDragLayer().addView(libraryLayoutImpl);

        ((LibraryLayoutImpl) mLibraryImpl).setTranslationX(mShiftRange);
        ((LibraryLayoutImpl) mLibraryImpl).setVisibility(View.GONE);
        mHotseat = mLauncher.getHotseat();
        // Inflated detached and hidden; it is attached lazily by openAppLibrary or onDragStart and
        // removed when animateToWorkspace completes.
        mBlurView = (LauncherRootBlurView) mLauncher.getLayoutInflater().inflate(R.layout.blur_view, null);
        mBlurView.setId(View.NO_ID);
        mBlurView.setVisibility(View.GONE);
        // In drawer mode the OS library layout is not the driven panel, so it stays hidden.
        if (mLibraryImpl instanceof AppsCustomizeTabHost) {
            mOSLibraryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the library at once at progress 0 with no animation. It skips finishPullLeft, so
     * mIsOpen is not set, and it sets isOpenByGesture so later touches can close it even with the
     * library disabled in preferences.
     */
    public void openAppLibrary() {
        // The parent and visibility check keeps a repeated call from adding the backdrop twice.
        if (mBlurView.getParent() == null && mBlurView.getVisibility() != View.VISIBLE) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(mLauncher.getLauncherBlur(0x60000000));
            mBlurView.setBackgroundDrawableNoAnimator(bitmapDrawable);
            mLauncher.getDragLayer().addView(mBlurView);
            mBlurView.setVisibility(View.VISIBLE);
        }
        mOSLibraryLayout.showSearch(false);
        ((LibraryLayoutImpl) mLibraryImpl).setVisibility(View.VISIBLE);
        ((LibraryLayoutImpl) mLibraryImpl).bringToFront();
        setProgress(0f);
        isOpenByGesture = true;
        switchHardLayerType(false);
        mLauncher.getSlidingMenu().setSlidingEnabled(false);
    }

    /**
     * Ease-out curve 1 + (t-1)^3, or 1 + (t-1)^5 when mSteeper is set; both map 0 to 0 and 1 to 1.
     * At t = 0.5 they give 0.875 and 0.96875.
     */
    static final class ScrollInterpolator implements Interpolator {
        boolean mSteeper;

        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            t = t * t * t * (mSteeper ? (t * t) : 1) + 1;
            return t;
        }
    }

    /**
     * Once init has run, consumes every event and passes it to the detector; before init it
     * returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mWorkspace == null)
            return false;
        mDetector.onTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Cleared first so the previous event's decision does not carry over.
        mNoIntercept = false;
        if (mWorkspace == null)
            return false;
        if (mLibraryImpl == null) {
            return false;
        }
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mLauncher);
        boolean libraryEnable = prefs.getBoolean("pref_app_library_enable"
                , true);
        // The disabled preference blocks pulls unless the library was opened through
        // openAppLibrary.
        if (!libraryEnable && !isOpenByGesture) {
            return false;
        }

        // These checks only set mNoIntercept, so an ACTION_DOWN still configures the detector's
        // directions below before the method returns false.
        if (mWorkspace.isLooper()) {
            mNoIntercept = true;
        }

        if (mWorkspace.isSmall()) {
            mNoIntercept = true;
        }

        // Unless opened through openAppLibrary, a pull starts only when the workspace reports
        // overScrollEnd.
        if (!mWorkspace.overScrollEnd() && !isOpenByGesture) {
            mNoIntercept = true;
        }

        // When the drawer variant is fully shown (translationX 0) in horizontal orientation,
        // touches are left to the drawer.
        if (mLibraryImpl instanceof AppsCustomizeTabHost) {
            if (mAppsCustomizeTabHost.getTranslationX() == 0 && SettingData.getDrawerOrientation(mLauncher).equals("Horizontal")) {
                mNoIntercept = true;
            }
        }

        // Directions are set only on ACTION_DOWN; later events of the same gesture reuse them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int directions = 0;
            boolean ignoreSlop = false;
            if (mDetector.isIdleState()) {
                // While idle, a visible library takes a pull right and a hidden one a pull left.
                directions = ((LibraryLayoutImpl) mLibraryImpl).getVisibility() == View.VISIBLE
                        ? HorizontalPullDetector.DIRECTION_RIGHT : HorizontalPullDetector.DIRECTION_LEFT;
                ignoreSlop = false;
            } else {
                // While settling, a touch within 8.75% of either end (about 94 px of a 1080 px
                // range) is treated like the matching idle state. In between, both directions with
                // ignoreSlop true are used.
                if (mProgress > 0.9125f) {
                    directions = HorizontalPullDetector.DIRECTION_LEFT;
                    ignoreSlop = false;
                } else if (mProgress < 0.0875f) {
                    directions = HorizontalPullDetector.DIRECTION_RIGHT;
                    ignoreSlop = false;
                } else {
                    directions = HorizontalPullDetector.DIRECTION_LEFT | HorizontalPullDetector.DIRECTION_RIGHT;
                    ignoreSlop = true;
                }
            }
            mDetector.setDetectableScrollConditions(directions, ignoreSlop);
        }

        if (mNoIntercept) return false;
        mDetector.onTouchEvent(ev);
        // While settling near either end, the method returns false so the touch reaches the views
        // below, although the detector has already seen it.
        if (mDetector.isSettlingState()) {
            if (mProgress > 0.9125f ||
                    mProgress < 0.0875f) {
                return false;
            }
        }
        // Otherwise it keeps intercepting for as long as the detector is dragging or settling.
        return mDetector.isDraggingOrSettling();
    }

    /**
     * The position is clamped to [0, mShiftRange] and its fraction is passed through
     * mInterpolator, so the panel does not track the finger linearly. With range 1080, start 1080
     * and displacement -540, x is 540 and the fraction 0.5 before easing.
     */
    @Override
    public boolean onDrag(float displacementX, float velocityX) {
        if (mLibraryImpl == null)
            return false;
        // Kept for the animate methods that onDragEnd calls.
        mContainerVelocity = velocityX;
        float x = Math.min(Math.max(0, mShiftStart + displacementX), mShiftRange);
        PageIndicator pageindicator = mLauncher.mWorkspace.getPageIndicator();
        if (pageindicator != null) {
            pageindicator.setballAlpha(0);
        }
        float progress = x / mShiftRange;
        setProgress(mInterpolator.getInterpolation(Math.max(0, Math.min(progress, 1))));
        return true;
    }

    /**
     * Cancelling the old set sets its listener's cancel flag, so an interrupted settle never runs
     * finishPull. mShiftStart is read from the panel, so the drag resumes wherever the animation
     * left it. The Y reset undoes the offset finishPullRight parks the panel at.
     */
    @Override
    public void onDragStart(boolean start) {
        if (mCurrentAnimation != null) {
            mCurrentAnimation.cancel();
            mCurrentAnimation = null;
        }
        mCurrentAnimation = LauncherAnimUtils.createAnimatorSet();

        mShiftStart = ((LibraryLayoutImpl) mLibraryImpl).getTranslationX();
        ((LibraryLayoutImpl) mLibraryImpl).setTranslationY(0);
        ((LibraryLayoutImpl) mLibraryImpl).setScaleX(1f);
        ((LibraryLayoutImpl) mLibraryImpl).setScaleY(1f);
        // The backdrop is a blurred wallpaper bitmap when a blur provider exists and is enabled;
        // otherwise it is a translucent black fill.
        if (mBlurView.getParent() == null && mBlurView.getVisibility() != View.VISIBLE) {
            if (mLauncher.mBlurWallpaperProvider != null && !mLauncher.mBlurWallpaperProvider.isBlurDisabled()) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mLauncher.getLauncherBlur(0x60000000));
                mBlurView.setBackgroundDrawableNoAnimator(bitmapDrawable);
            } else {
                mBlurView.setBackgroundColor(0xA0000000);
            }
            mLauncher.getDragLayer().addView(mBlurView);
            mBlurView.setVisibility(View.VISIBLE);
        }
        // The drawer variant gets a transparent backdrop.
        if (mLibraryImpl instanceof AppsCustomizeTabHost) {
            mBlurView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (mLibraryImpl instanceof AppsCustomizeTabHost) {
            // When the drawer is fully hidden, its transition callbacks are all dispatched at once
            // before it moves.
            if (mProgress == 1) {
                mLauncher.dispatchOnLauncherTransitionPrepare(mAppsCustomizeTabHost, true, false);
                mLauncher.dispatchOnLauncherTransitionStart(mAppsCustomizeTabHost, true, false);
                mLauncher.dispatchOnLauncherTransitionEnd(mAppsCustomizeTabHost, false, false);
            }
        }

        ((LibraryLayoutImpl) mLibraryImpl).bringToFront();
        // Runs after the backdrop is attached and the panel brought to front; with start true it
        // makes the views visible and turns on hardware layers.
        preparePull(start);
        if (BaseActivity.isSideBar)
            mLauncher.getSlidingMenu().setSlidingEnabled(false);
    }

    /**
     * A fling decides by sign: negative (leftward) opens and anything else closes. Without a
     * fling, the state flips once the panel has moved at least 20% of the range from its resting
     * edge. With range 1080, an open panel closes at translationX 216 or more, and a closed one
     * opens at 864 or less.
     */
    public void onDragEnd(float v, boolean fling) {
        if (mLibraryImpl == null) {
            return;
        }
        AnimatorSet anim = LauncherAnimUtils.createAnimatorSet();
        long duration = 150;
        if (fling) {
            if (v < 0) {
                // Opening targets translationX 0, so the distance left is the translation itself.
                float distanceToTravel = ((LibraryLayoutImpl) mLibraryImpl).getTranslationX();
                duration = (long) calculateDuration(v, distanceToTravel);
                animateToLibrary(anim, duration);
            } else {
                float distanceToTravel = Math.abs(mShiftRange - ((LibraryLayoutImpl) mLibraryImpl).getTranslationX());
                duration = (long) calculateDuration(v, distanceToTravel);
                animateToWorkspace(anim, duration);
            }
        } else {
            if (mIsOpen) {
                if (((LibraryLayoutImpl) mLibraryImpl).getTranslationX() < mShiftRange * 0.2f) {
                    float distanceToTravel = Math.abs(((LibraryLayoutImpl) mLibraryImpl).getTranslationX());
                    duration = (long) calculateDuration(v, distanceToTravel);
                    animateToLibrary(anim, duration);
                } else {
                    float distanceToTravel = Math.abs(mShiftRange - ((LibraryLayoutImpl) mLibraryImpl).getTranslationX());
                    duration = (long) calculateDuration(v, distanceToTravel);
                    animateToWorkspace(anim, duration);
                }
            } else {
                if (((LibraryLayoutImpl) mLibraryImpl).getTranslationX() > mShiftRange * 0.8f) {
                    float distanceToTravel = Math.abs(mShiftRange - ((LibraryLayoutImpl) mLibraryImpl).getTranslationX());
                    duration = (long) calculateDuration(v, distanceToTravel);
                    animateToWorkspace(anim, duration);
                } else {
                    float distanceToTravel = Math.abs(((LibraryLayoutImpl) mLibraryImpl).getTranslationX());
                    duration = (long) calculateDuration(v, distanceToTravel);
                    animateToLibrary(anim, duration);
                }
            }
        }

        anim.start();
    }

    /**
     * When the detector is idle (a call from outside a drag), the views are prepared first.
     * Progress is nudged by velocity*16/range, kept only if it stays at or above 0, so the
     * animation starts slightly ahead: mProgress 0.5, velocity -27 and range 1080 give 0.5 - 0.4 =
     * 0.1.
     */
    public void animateToLibrary(AnimatorSet anim, long duration) {
        if (mDetector.isIdleState()) {
            preparePull(true);
            mShiftStart = ((LibraryLayoutImpl) mLibraryImpl).getTranslationX();
            mScrollInterpolator.mSteeper = Math.abs(mContainerVelocity) > 10f;

            float progress = mProgress + mContainerVelocity * 16 / mShiftRange;
            if (progress >= 0) {
                mProgress = progress;
            }
        } else {
            mScrollInterpolator.mSteeper = Math.abs(mContainerVelocity) > 10f;
            float progress = mProgress + mContainerVelocity * 16 / mShiftRange;
            if (progress >= 0) {
                mProgress = progress;
            }
        }
        // ObjectAnimator finds getProgress and setProgress by the name "progress", so renaming
        // them would stop the animation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "progress", mProgress, 0f);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(mInterpolator);
        anim.play(objectAnimator);
        anim.addListener(new AnimatorListenerAdapter() {
            // Animator.cancel() also calls onAnimationEnd, so this flag stops an open that a new
            // drag interrupted from snapping the library open and ending the drag.
            boolean cancel;
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancel) {
                    finishPullLeft();
                    mCurrentAnimation = null;
                    mDetector.finishedScrolling();
                }
            }
        });
        // Stored so onDragStart can cancel it.
        mCurrentAnimation = anim;
    }

    /**
     * Mirrors animateToLibrary with the nudge capped at 1 and returns true only when the detector
     * was idle. Unlike opening, clearing isOpenByGesture, hiding the soft input and re-enabling
     * the sliding menu happen when the animation is set up, not when it ends.
     */
    public boolean animateToWorkspace(AnimatorSet anim, long duration) {
        boolean fromEnd = false;
        if (mDetector.isIdleState()) {
            preparePull(true);
            mShiftStart = ((LibraryLayoutImpl) mLibraryImpl).getTranslationX();
            mScrollInterpolator.mSteeper = Math.abs(mContainerVelocity) > 10f;

            float progress = mProgress + mContainerVelocity * 16 / mShiftRange;
            if (progress <= 1) {
                mProgress = progress;
            }
            fromEnd = true;

        } else {
            mScrollInterpolator.mSteeper = Math.abs(mContainerVelocity) > 10f;
            float progress = mProgress + mContainerVelocity * 16 / mShiftRange;
            if (progress <= 1) {
                mProgress = progress;
            }
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "progress", mProgress, 1f);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(mInterpolator);
        anim.play(objectAnimator);
        // On an uncancelled end it also detaches and hides the backdrop, so the next open
        // reattaches it with a fresh background.
        anim.addListener(new AnimatorListenerAdapter() {
            boolean cancel;
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancel) {
                    finishPullRight();
                    mCurrentAnimation = null;
                    mDetector.finishedScrolling();
                    ViewGroup parent = (ViewGroup) mBlurView.getParent();
                    if (parent != null) {
                        parent.removeView(mBlurView);
                    }
                    mBlurView.setVisibility(View.GONE);
                }
            }
        });
        mCurrentAnimation = anim;
        isOpenByGesture = false;
        mOSLibraryLayout.hideSoftInput();
        mLauncher.getSlidingMenu().setSlidingEnabled(true);
        return fromEnd;
    }

    /**
     * Does nothing when start is false. It otherwise makes the panel (unless all apps are
     * visible), workspace, page indicator and hotseat visible before anything moves, then turns on
     * hardware layers.
     */
    public void preparePull(boolean start) {
        if (start) {
            if (!mLauncher.isAllAppsVisible()) {
                if (((LibraryLayoutImpl) mLibraryImpl).getVisibility() != View.VISIBLE)
                    ((LibraryLayoutImpl) mLibraryImpl).setVisibility(View.VISIBLE);
            }
            if (mWorkspace != null) {
                if (mWorkspace.getVisibility() != View.VISIBLE) {
                    mWorkspace.setVisibility(View.VISIBLE);
                }
                PageIndicator pageIndicator = mLauncher.mWorkspace.getPageIndicator();
                if (pageIndicator != null && pageIndicator.getVisibility() != View.VISIBLE) {
                    pageIndicator.setVisibility(View.VISIBLE);
                }
            }
            if (mHotseat != null) {
                mHotseat.setVisibility(View.VISIBLE);
            }
            switchHardLayerType(true);
        }
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * mProgress and translationX use the raw value, while alpha uses it clamped to [0, 1]. At 0.25
     * with range 1080, translation is 270 and alpha 0.75. Backdrop alpha changes only while it is
     * attached, visible and has a background.
     */
    public void setProgress(float progress) {
        float translation = mShiftRange * progress;
        mProgress = progress;
        progress = Math.max(0, Math.min(progress, 1));
        float alpha = 1 - (progress);
        if (mBlurView.getParent() != null && mBlurView.getVisibility() == View.VISIBLE && mBlurView.getBackground() != null) {
            mBlurView.setAlpha(alpha);
        }
        View content = ((LibraryLayoutImpl) mLibraryImpl).getContent();
        if (content!=null)
            content.setAlpha(alpha);
        ((LibraryLayoutImpl) mLibraryImpl).setTranslationY(0);
        ((LibraryLayoutImpl) mLibraryImpl).setAlpha(alpha);
        if (mLibraryImpl instanceof AppsCustomizeTabHost) {
            View background = ((AppsCustomizeTabHost)mLibraryImpl).mAppsCustomizeBg;
            if (background != null)
                background.setAlpha(alpha);
        }

        ((LibraryLayoutImpl) mLibraryImpl).setTranslationX(translation);

        // Workspace and hotseat fade with progress only in drawer mode or when blur is disabled;
        // otherwise they are held opaque.
        if (mWorkspace != null) {
            if (mLibraryImpl instanceof AppsCustomizeTabHost || (mLauncher.mBlurWallpaperProvider != null && mLauncher.mBlurWallpaperProvider.isBlurDisabled())) {
                mWorkspace.setWorkspaceYTranslationAndAlpha(0, (progress));
                mWorkspace.setHotseatTranslationAndAlpha(0, (progress));
            } else {
                mWorkspace.setAlpha(1);
                mHotseat.setAlpha(1);
            }

        }

    }

    /**
     * On OS14 with blur disabled and no quick action, the workspace, search container and hotseat
     * are hidden behind the panel before progress is set to 0 and mIsOpen to true.
     */
    public void finishPullLeft() {
        if (Utilities.IS_OS14_LAUNCHER) {
            if (mLauncher.mBlurWallpaperProvider != null && mLauncher.mBlurWallpaperProvider.isBlurDisabled()
                    && mWorkspace != null && mWorkspace.mQuickAction == null) {
                mWorkspace.setVisibility(View.GONE);
                View searchContainer = mLauncher.getDragLayer().findViewById(R.id.search_container_workspace);
                if (searchContainer != null) {
                    searchContainer.setVisibility(View.GONE);
                }
                if (mHotseat != null) {
                    mHotseat.setVisibility(View.GONE);
                }
            }
        }

        setProgress(0f);
        switchHardLayerType(false);
        mIsOpen = true;
        if (BaseActivity.isSideBar)
            mLauncher.getSlidingMenu().setSlidingEnabled(false);
    }

    /**
     * Workspace, search and hotseat are restored only when no quick action is present.
     */
    public void finishPullRight() {
        if (mWorkspace != null && mWorkspace.mQuickAction == null) {
            mWorkspace.setVisibility(View.VISIBLE);
            View searchContainer = mLauncher.getDragLayer().findViewById(R.id.search_container_workspace);
            if (searchContainer != null) {
                searchContainer.setVisibility(View.VISIBLE);
            }

            if (mHotseat != null) {
                mHotseat.setVisibility(View.VISIBLE);
            }
        }
        ((LibraryLayoutImpl) mLibraryImpl).setVisibility(View.INVISIBLE);

        // setProgress resets translationY to 0, so the parking offset must follow it; onDragStart
        // zeroes it again.
        setProgress(1f);
        ((LibraryLayoutImpl) mLibraryImpl).setTranslationY(mOSLibraryLayout.getHeight());
        switchHardLayerType(false);
        mIsOpen = false;
        if (BaseActivity.isSideBar)
            mLauncher.getSlidingMenu().setSlidingEnabled(true);
        mOSLibraryLayout.showSearch(false);
    }

    /**
     * View methods the controller needs, letting both panel variants be driven by the same casts.
     * setProgress checks getContent for null.
     */
    public interface LibraryLayoutImpl {
        void bringToFront();

        View getContent();

        float getTranslationX();

        int getVisibility();

        void setAlpha(float alpha);

        void setLayerType(int layerType, Paint paint);

        void setScaleX(float scaleX);

        void setScaleY(float scaleY);

        void setTranslationX(float translationX);

        void setTranslationY(float translationY);

        void setVisibility(int visibility);
    }

}

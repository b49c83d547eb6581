/*
 * Shows a pull-to-refresh header whose visible height follows the drag, and runs a four-state
 * cycle: 0 while pulling, 1 once pulled past headerHeight, 2 while refreshing and 3 when done.
 * Each state sets the arrow rotation, the status texts and the frame-by-frame loading animation.
 * onMove receives drag deltas and onRelease decides whether a refresh starts, then animates to
 * headerHeight or to zero. showRefreshDone calls reset after 200 ms, and reset returns the header
 * to state 0 after another 500 ms. The visible height lives only in the inner layout's
 * LayoutParams.height, which getVisibleHeight, setVisibleHeight and the height animator all read
 * or write.
 */
package com.pelmebex.core.xrecycleview;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resource.DrawableResources;
import app.resource.LayoutResources;
import app.resource.ResourceIds;
import app.resource.common.MessageStrings;
import app.resource.common.RefreshHeader;

import com.pelmebex.core.xrecycleview.progressindicator.AVLoadingIndicatorView;

import java.lang.ref.SoftReference;
import java.util.Date;

public class ArrowRefreshHeader extends LinearLayout implements RefreshHeader {
    /**
     * Current state, 0 to 3; setState compares the requested state against it before overwriting
     * it.
     */
    public int state = 0;
    public LinearLayout header;
    public ImageView arrowImage;
    public SimpleViewSwitcher progressSwitcher;
    public ImageView animationImage;
    public TextView descriptionText;

    public Animation rotateUpAnimation;
    public Animation rotateDownAnimation;

    /**
     * Measured once in the constructor; it is the drag threshold between states 0 and 1 and the
     * height the header settles at while refreshing.
     */
    public int headerHeight;
    public TextView statusText;
    public TextView lastRefreshTimeText;

    public AnimationDrawable animationDrawable;
    /**
     * Fallback source for the loading drawable: updateLoadingAnimation uses it when the strong
     * field is null, and reloads from resources if it has been cleared.
     */
    public SoftReference<AnimationDrawable> animationDrawableRef;

    public ArrowRefreshHeader(Context context) {
        super(context);
        // Inflated with no parent, so the layout params it ends up with are the ones given to
        // addView below.
        header = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutResources.layout_listview_header, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        // Added at height 0 so the header starts collapsed; bottom gravity keeps the inner layout
        // against the bottom edge as it grows.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        arrowImage = findViewById(ResourceIds.listview_header_arrow);
        statusText = findViewById(ResourceIds.refresh_status_textview);
        descriptionText = findViewById(ResourceIds.des_text);
        animationImage = findViewById(ResourceIds.animation_image);
        if (animationDrawable == null) {
            // The drawable is held both strongly and through the soft reference, and is set on the
            // image straight away.
            animationDrawableRef = new SoftReference<AnimationDrawable>((AnimationDrawable) this.getResources().getDrawable(DrawableResources.loading_animation));
            animationDrawable = animationDrawableRef.get();
        }
        animationImage.setImageDrawable(animationDrawable);
        progressSwitcher = findViewById(ResourceIds.listview_header_progressbar);
        AVLoadingIndicatorView progressBar = new AVLoadingIndicatorView(getContext());
        progressBar.setIndicatorColor(0xffb5b5b5);
        progressBar.setIndicatorId(22);
        progressSwitcher.setView(progressBar);

        // Flips the arrow by 180 degrees about its centre in 180 ms; fillAfter keeps the flipped
        // pose, and rotateDownAnimation turns it back.
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(180);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(180);
        rotateDownAnimation.setFillAfter(true);

        lastRefreshTimeText = findViewById(ResourceIds.last_refresh_time);

        // One measure pass at construction is the only place headerHeight is taken from.
        measure(-2, -2);
        headerHeight = getMeasuredHeight();
    }

    @Override
    public void onMove(float delta) {
        // Moves only when the header already shows or the drag is downward, so an upward drag on a
        // collapsed header is ignored; the sum is clamped at 0 by setVisibleHeight.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // Only states 0 and 1 toggle here, so dragging during a refresh or after it finishes
            // leaves the state alone. Example: headerHeight 120, height 100, delta 30 gives 130,
            // so state 1.
            if (state <= 1) {
                if (getVisibleHeight() > headerHeight) {
                    setState(1);
                } else {
                    setState(0);

                }
            }
        }
    }

    @Override
    public void showRefreshDone() {
        Date curDate = new Date();
        String lastRefreshTime = getLastRefreshText();
        lastRefreshTimeText.setText(lastRefreshTime);
        setState(3);

        // A Handler built here posts to the calling thread's Looper, so this must run on a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);

    }

    @Override
    public boolean onRelease() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // Starts a refresh only past the threshold and from state 0 or 1. Example: height 150,
        // headerHeight 120, state 1 sets state 2 and returns true.
        if (height > headerHeight && state < 2) {
            setState(2);
            isOnRefresh = true;
        }

        // While refreshing, including a refresh already running before this call, the header
        // settles at headerHeight; otherwise it collapses to 0.
        int finalHeight = state == 2 ? headerHeight : 0;
        animateHeightTo(finalHeight);
        return isOnRefresh;
    }

    @Override
    public void reset() {
        animateHeightTo(0);
        // The 500 ms delay outlasts the 300 ms collapse, so the texts switch to the pull prompt
        // only after the header is hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getVisibleHeight() {
        // Reads back the exact value setVisibleHeight last wrote, including every frame of
        // animateHeightTo.
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        return lp.height;
    }

    @Override
    public void setArrowImageView(int resid) {
        arrowImage.setImageResource(resid);
    }

    @Override
    public void setBgColor(int color) {
        header.setBackgroundColor(color);
    }

    @Override
    public void setProgressStyle(int style) {
        // -1 selects a platform ProgressBar with round_progress_bar; any other value is passed on
        // as the indicator id.
        if (style == -1) {
            ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
            progressBar.setIndeterminateDrawable(this.getResources().getDrawable(DrawableResources.round_progress_bar));
            progressSwitcher.setView(progressBar);
        } else {
            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(this.getContext());
            int mIndicatorColor = 0xffb5b5b5;
            progressView.setIndicatorColor(mIndicatorColor);
            progressView.setIndicatorId(style);
            progressSwitcher.setView(progressView);
        }
    }

    /**
     * 最后刷新时间的显示文本，目前总是返回空字符串。
     */
    public final String getLastRefreshText() {
        return "";
    }

    @Override
    public void setState(int state) {
        // Returning on an unchanged state keeps the arrow and frame animations from restarting on
        // every onMove call.
        if (state == this.state) {
            return;
        }
        // The loading animation runs only in state 2; every other state stops it if it is running.
        if (state == 2) {
            updateLoadingAnimation(1);
        } else if (state == 3) {
            updateLoadingAnimation(0);
        } else {
            updateLoadingAnimation(0);
        }

        switch (state) {
            case 2:
                statusText.setText((String) MessageStrings.Store.values.get("KEY_LOADING"));
                descriptionText.setText((String) MessageStrings.Store.values.get("KEY_LOADING"));
                break;
            case 3:
                statusText.setText((String) MessageStrings.Store.values.get("KEY_REFRESH_DONE"));
                descriptionText.setText((String) MessageStrings.Store.values.get("KEY_REFRESH_DONE"));
                break;
            default:
        }


        // this.state still holds the previous state here. Going from 1 to 0 turns the arrow back,
        // and going from 2 to 0 clears its animation.
        switch (state) {
            case 0:
                if (this.state == 1) {
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                if (this.state == 2) {
                    arrowImage.clearAnimation();
                }
                statusText.setText((String) MessageStrings.Store.values.get("KEY_PULL_TO_REFRESH"));
                descriptionText.setText((String) MessageStrings.Store.values.get("KEY_PULL_TO_REFRESH"));
                break;
            case 1:
                if (this.state != 1) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    statusText.setText((String) MessageStrings.Store.values.get("KEY_RELEASE_TO_LOAD"));
                    descriptionText.setText((String) MessageStrings.Store.values.get("KEY_RELEASE_TO_LOAD"));
                }
                break;
            default:
        }

        // Stored last so that every branch above compares against the previous state.
        this.state = state;
    }

    @Override
    public void setVisibleHeight(int height) {
        // Negative heights clamp to 0; reassigning the params makes the header lay itself out
        // again.
        if (height < 0)
            height = 0;
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    /**
     * An argument of 1 starts the animation; 0 or any other value stops it if it is running.
     */
    public void updateLoadingAnimation(int start) {
        if (1 == start) {
            if (animationDrawable != null) {

                if (animationImage != null) {
                    animationDrawable.start();
                }

            } else {
                // When the strong field is null, the drawable is taken from the soft reference, or
                // reloaded from resources if that was cleared, and then set on the image before
                // starting.
                animationDrawable = animationDrawableRef.get();
                if (animationDrawable != null) {
                    animationImage.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                } else {
                    animationDrawable = (AnimationDrawable) this.getResources().getDrawable(DrawableResources.loading_animation);
                    animationImage.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                }
                Log.d("blue", "The animation drawable is recycled ,create new one");
            }
        } else if (start == 0) {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }

        } else {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    @TargetApi(11)
    public final void animateHeightTo(int targetHeight) {
        // Animates from the current visible height to the target over 300 ms, and each frame
        // writes the animated int through setVisibleHeight.
        ValueAnimator animation = ValueAnimator.ofInt(getVisibleHeight(), targetHeight);
        animation.setDuration(300).start();
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animation.start();
    }
}

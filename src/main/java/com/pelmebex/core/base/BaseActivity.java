/*
 * Builds a shared screen frame around every subclass screen. onCreate installs the base layout
 * through super.setContentView, inflates a swipe-back layout and attaches it to the activity, then
 * looks up the navigation bar's containers, texts and icons plus a content container and keeps
 * them in public fields. The overridden setContentView methods then add a subclass layout into
 * that content container instead of replacing the frame. Because of this, every setter here and
 * both setContentView overrides work only after onCreate has run. Before that, the fields they use
 * are null.
 */
package com.pelmebex.core.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.lib.core.Colors;
import app.lib.core.Drawables;
import app.lib.core.Layouts;
import app.resource.ResourceIds;

import app.ui.click.CallbackClickListener;
import app.ui.click.FinishClickListener;

import com.pelmebex.core.widget.SwipeBackLayout;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity {

    public SwipeBackLayout swipeBackLayout = null;

    public boolean useCustomIcons = false;

    /**
     * 设置手势返回的开关
     */
    public void setGestureEnabled(boolean enable){
        // swipeBackLayout is null until onCreate has inflated it, so calling this earlier throws.
        swipeBackLayout.setEnableGesture(enable);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(Colors.clearColor);
        super.onCreate(savedInstanceState);
        // The super call is needed because this class's own setContentView adds to
        // contentContainer, which does not exist until this base layout is in place.
        super.setContentView(Layouts.activity_base);

        // Inflated with no parent, then handed this activity through attachToActivity.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(Layouts.layout_swipe_back,null);
        swipeBackLayout.attachToActivity(this);
        navigationContainer = findViewById(ResourceIds.navigation_container);
        navigationLeftContainer = findViewById(ResourceIds.navigation_left_container);
        // The center container, the left text and both center icons are looked up only as locals
        // and are not kept in fields.
        LinearLayout navigationCenterContainer = findViewById(ResourceIds.navigation_center_container);
        navigationRightContainer = findViewById(ResourceIds.navigation_right_container);

        TextView navigationLeftTv = findViewById(ResourceIds.navigation_left_tv);
        navigationCenterTv = findViewById(ResourceIds.navigation_center_tv);
        navigationRightTv = findViewById(ResourceIds.navigation_right_tv);

        navigationLeftIv = findViewById(ResourceIds.navigation_left_iv);
        ImageView navigationCenterLeftIv = findViewById(ResourceIds.navigation_center_left_iv);
        ImageView navigationCenterRightIv = findViewById(ResourceIds.navigation_center_right_iv);
        navigationRightIv = findViewById(ResourceIds.navigation_right_iv);

        contentContainer = findViewById(ResourceIds.content_container);

        // A tap on the left area goes to FinishClickListener and a tap on the right area goes to
        // CallbackClickListener, each built with this activity.
        navigationLeftContainer.setOnClickListener(new FinishClickListener(this));
        navigationRightContainer.setOnClickListener(new CallbackClickListener(this));

        // useCustomIcons is read only here, so a subclass must set it before super.onCreate runs
        // for the alternate left and right icons to be applied.
        if(useCustomIcons){
            Drawable backDrawable = getResources().getDrawable(Drawables.pic2);
            Drawable rightDrawable = getResources().getDrawable(Drawables.pic3);
            navigationLeftIv.setImageDrawable(backDrawable);
            navigationRightIv.setImageDrawable(rightDrawable);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        WeakReference<BaseActivity> weakReference = new WeakReference<BaseActivity>(this);
    }

    /**
     * Callback type kept in navigationListener through setNavigationListener.
     */
    public interface NavigationListener {
        void onNavigate();
    }



    /**
     * 设置右侧容器是否隐藏
     */
    public void setRightContainerHidden(boolean hidden) {
        // GONE rather than INVISIBLE, so a hidden right container also gives up its space in the
        // bar.
        if (hidden) {
            navigationRightContainer.setVisibility(View.GONE);
        } else {
            navigationRightContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右侧图标显示
     */
    public void setRightIconResource(int resourceId) {
        navigationRightIv.setImageResource(resourceId);
    }
    @Override
    public void setContentView(int resourceId) {
        // The layout is inflated without a parent and then added at MATCH_PARENT size, so its own
        // root layout params are ignored. A second call adds another child alongside the first
        // instead of replacing it.
        View mainView = getLayoutInflater().inflate(resourceId, null);
        contentContainer.addView(mainView,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setContentView(View view) {
        // Same placement as the resource overload: the view fills contentContainer and is stacked
        // with any earlier children.
        contentContainer.addView(view,
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

    }

    /**
     * 设置中心位置的标题
     */
    public void setCenterTitle(String title) {
        navigationCenterTv.setText(title);
    }

    /**
     * 通过findViewById 找到页面对应的TextView
     */
    public TextView findTextViewById(int id) {
        // Returns null both when no view has this id and when the view found is not a TextView.
        View view = this.findViewById(id);
        if (view != null && view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }

    /**
     * 给中心位置的title 设置为白色加粗字体
     */
    public void boldCenterTitle() {
        navigationCenterTv.setTextColor(getResources().getColor(Colors.white));
        navigationCenterTv.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置右侧标题
     */
    public void setRightTitle(CharSequence text) {
        navigationRightTv.setText(text);
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * These fields are filled in onCreate and stay null before it.
     */
    public RelativeLayout navigationContainer;
    public LinearLayout navigationLeftContainer;
    public LinearLayout navigationRightContainer;

    public TextView navigationRightTv;
    public ImageView navigationLeftIv;
    public ImageView navigationRightIv;
    public TextView navigationCenterTv;

    public FrameLayout contentContainer;
    public NavigationListener navigationListener;

    public BackListener backListener;

    public interface BackListener {
    }
}

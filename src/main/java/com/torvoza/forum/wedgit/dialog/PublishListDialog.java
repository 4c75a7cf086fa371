/*
 * A full-screen bottom dialog fragment that shows today's date and four publish shortcuts,
 * animating them in when shown and out when the background is tapped. show() stores the host
 * activity and schedules the list slide-in on an overshoot curve, the close icon's rotation and
 * the top bar fade-in; configDialog sizes the window from that same activity. Each shortcut has
 * its own touch listener that scales the item while pressed and cancels when the finger leaves the
 * icon-and-label area. On release it dismisses the dialog and opens the matching screen, sending
 * logged-out users to login for the pai, video and forum items.
 */
package com.torvoza.forum.wedgit.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.base.BaseDialogFragment;
import com.torvoza.forum.util.ShareHelper;
import com.torvoza.forum.util.UserManager;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.wedgit.CenterRotateAnimation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublishListDialog extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.rl_close)
    FrameLayout rlClose;
    /**
     * Slid in from 600 px below on show and pushed past the bottom edge on a background tap.
     */
    @BindView(R.id.ll_items)
    LinearLayout llItems;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.ll_pai)
    LinearLayout llPai;
    @BindView(R.id.iv_pai)
    ImageView ivPai;
    @BindView(R.id.tv_pai)
    TextView tvPai;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.ll_forum)
    LinearLayout llForum;
    @BindView(R.id.iv_forum)
    ImageView ivForum;
    @BindView(R.id.tv_forum)
    TextView tvForum;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    /**
     * Rotated to -45 degrees around its measured centre by the entrance animation, and left there
     * by fillAfter.
     */
    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Full-screen background; a tap on it runs dismissWithAnimation, which also fades it out.
     */
    @BindView(R.id.rel_bg)
    RelativeLayout relBg;


    /**
     * Set by show(manager, activity), or by initData from getActivity() when still null;
     * configDialog and every listener read it.
     */
    private Activity activity;
    /**
     * Each flag is true once the finger has left its item's icon-and-label area during the current
     * gesture; ACTION_DOWN resets it and ACTION_UP acts only when it is false.
     */
    boolean paiCancelled;
    boolean videoCancelled;
    boolean forumCancelled;
    boolean signCancelled;
    /**
     * Handler() binds to the looper of the thread that builds the fragment; all delayed animation
     * and dismiss steps are posted through it.
     */
    private Handler handler = new Handler();

    /**
     * One instance shared by all four items; fillAfter keeps an item scaled until its listener
     * calls clearAnimation.
     */
    private Animation pressAnimation;

    @Override
    protected void initData() {
        Date date = new Date();
        // The formats use the default locale: "dd" gives a two-digit day, "EEEE" the full weekday
        // name, "MM/yyyy" month and year such as 03/2024.
        SimpleDateFormat format = new SimpleDateFormat("dd");
        tvDay.setText(format.format(date));
        SimpleDateFormat format1 = new SimpleDateFormat("EEEE");
        tvWeek.setText(format1.format(date));
        SimpleDateFormat format2 = new SimpleDateFormat("MM/yyyy");
        tvDate.setText(format2.format(date));
        // Falls back to the attached activity when the dialog was shown without show(manager,
        // activity).
        if (activity == null) {
            activity = getActivity();
        }
        pressAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_big_slow);
        pressAnimation.setFillAfter(true);
    }

    @Override
    protected void setListeners() {
        relBg.setOnClickListener(this);
        llPai.setOnTouchListener(paiTouchListener);
        llVideo.setOnTouchListener(videoTouchListener);
        llForum.setOnTouchListener(forumTouchListener);
        llSign.setOnTouchListener(signTouchListener);
    }

    @Override
    protected void configDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                Rect rect = new Rect();
                // rect.top of the visible frame is the space taken above the content, used as the
                // status bar height; for a 1920 px screen with rect.top 72 the window is 1848 px
                // tall, anchored to the bottom.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;
                dialog.getWindow().setLayout(AppUtil.getScreenWidth(activity),
                        AppUtil.getScreenHeight(activity) - statusBarHeight);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                // Clearing dim and blur leaves the activity visible behind the transparent window,
                // so only the layout's own background covers it.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
                dialog.setCanceledOnTouchOutside(true);
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void show(android.support.v4.app.FragmentManager manager, Activity activity) {
        // Must be stored before super.show, because configDialog and the listeners use this field
        // rather than getActivity().
        this.activity = activity;
        super.show(manager, PublishListDialog.class.getSimpleName());
        // Both animations are posted 50 ms later, so they run after show() returns; llItems, rlTop
        // and iv_close must be bound by then.
        playEntranceAnimation();
        fadeInTopBar();
    }

    private void playEntranceAnimation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the overshoot evaluator, so the list rises past its final spot and settles
                // back (see OvershootEvaluator for the numbers).
                ValueAnimator value = ObjectAnimator.ofFloat(llItems, "translationY", 600, 0);
                value.setDuration(300);//设置动画时间
                PublishListDialog.OvershootEvaluator customerEvaluator = new PublishListDialog.OvershootEvaluator();
                customerEvaluator.setDuration(150);
                value.setEvaluator(customerEvaluator);
                value.start();
                // Posted so width and height are measured before the rotation pivot is taken as
                // the icon's centre.
                iv_close.post(new Runnable() {
                    @Override
                    public void run() {
                        final float centreX = iv_close.getWidth() / 2.0f;
                        final float centreY = iv_close.getHeight() / 2.0f;
                        //构建3D旋转动画对象，旋转角度为0到-45度
                        final CenterRotateAnimation rotateAnimation = new CenterRotateAnimation(activity, 0.0f, -45.0f, centreX, centreY, true, 2);
                        //动画持续时间
                        rotateAnimation.setDuration(300);
                        //动画执行完后是否停留在执行完的状态
                        rotateAnimation.setFillAfter(true);
                        // 设置一个 Interpolator 告诉它应该使用什么样的变化速度
                        LinearInterpolator lirInterpolator = new LinearInterpolator();
                        rotateAnimation.setInterpolator(lirInterpolator);
                        //View使用动画
                        iv_close.startAnimation(rotateAnimation);
                    }
                });
            }
        }, 50);
    }

    private void fadeInTopBar() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ValueAnimator value = ObjectAnimator.ofFloat(rlTop, "alpha", 0, 1);
                value.setDuration(300);//设置动画时间
                value.start();
            }
        }, 50);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are dropped.
        if (AppUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rel_bg:
                dismissWithAnimation();
                break;
            default:
                break;
        }
    }

    private void dismissWithAnimation() {
        // Distance that takes the list from its top edge 100 px past the screen bottom; with a
        // 1920 px screen and top 1200 it moves 820 px.
        int alphaTop = AppUtil.getScreenHeight(activity) - llItems.getTop() + 100;
        ValueAnimator listTop = ObjectAnimator.ofFloat(llItems, "translationY", 0, alphaTop);
        listTop.setDuration(300);//设置动画时间


        ValueAnimator bgAlpha = ObjectAnimator.ofFloat(relBg, "alpha", 1, 0);
        bgAlpha.setDuration(100);//设置动画时间


        ValueAnimator listAlpha = ObjectAnimator.ofFloat(llItems, "alpha", 1, 0.8F);
        listAlpha.setDuration(300);//设置动画时间


        AnimatorSet set = new AnimatorSet();
        // All three run together; the background's 100 ms fade ends well before the 300 ms slide.
        set.play(listTop).with(bgAlpha).with(listAlpha);
        set.start();

        // 350 ms outlasts the longest 300 ms animator, so the dialog is dismissed only after the
        // list has left the screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                llItems.setVisibility(View.INVISIBLE);
                dismiss();
            }
        }, 350);

    }


    private View.OnTouchListener paiTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Starts the scale on press and clears any cancel left from an earlier
                    // gesture.
                    startPressAnimation(v);
                    paiCancelled = false;
                    break;
                case MotionEvent.ACTION_UP:
                    v.clearAnimation();
                    // A release counts only if the finger is still over the item; the dialog is
                    // dismissed before any screen is opened, even if the permission check then
                    // stops the flow.
                    if (!paiCancelled) {
                        dismiss();
                        if (UserManager.getInstance().isLogin()) {
                            if (!AppUtil.checkPublishPermission(activity, 2)) {
                                return true;
                            }
                            ShareHelper.startPublish(activity, 0);
                        } else {
                            startActivity(new Intent(activity, LoginActivity.class));
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The hit area runs horizontally over the icon and vertically from the icon's
                    // top to the label's bottom; the child views' layout positions are compared
                    // with the event's coordinates local to the touched item.
                    if ((event.getX() >= ivPai.getLeft() && event.getX() <= ivPai.getRight()) && (event.getY() >= ivPai.getTop() && event.getY() <= tvPai.getBottom())) {
                        // Moving back into the area re-arms the release and restarts the scale, so
                        // the item can be cancelled and restored within one gesture.
                        if (paiCancelled) {
                            paiCancelled = false;
                            startPressAnimation(v);
                        }
                    } else {
                        if (!paiCancelled) {
                            paiCancelled = true;
                            v.clearAnimation();
                        }
                    }
                    break;
            }
            // Returning true for every action keeps receiving the rest of the gesture on this
            // item.
            return true;
        }
    };

    /**
     * Same press, cancel and release flow as the pai item, opening PaiPublishActivity after the
     * login and permission checks.
     */
    private View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPressAnimation(v);
                    videoCancelled = false;
                    break;
                case MotionEvent.ACTION_UP:
                    v.clearAnimation();
                    if (!videoCancelled) {
                        dismiss();
                        if (UserManager.getInstance().isLogin()) {
                            if (!AppUtil.checkPublishPermission(activity, 2)) {
                                return true;
                            }
                            Intent intent = new Intent(activity, PaiPublishActivity.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(activity, LoginActivity.class));
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((event.getX() >= ivVideo.getLeft() && event.getX() <= ivVideo.getRight()) && (event.getY() >= ivVideo.getTop() && event.getY() <= tvVideo.getBottom())) {
                        if (videoCancelled) {
                            videoCancelled = false;
                            startPressAnimation(v);
                        }
                    } else {
                        if (!videoCancelled) {
                            videoCancelled = true;
                            v.clearAnimation();
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Same flow again, starting forum publishing after the login and permission checks.
     */
    private View.OnTouchListener forumTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPressAnimation(v);
                    forumCancelled = false;
                    break;
                case MotionEvent.ACTION_UP:
                    v.clearAnimation();
                    if (!forumCancelled) {
                        dismiss();
                        if (UserManager.getInstance().isLogin()) {
                            if (!AppUtil.checkPublishPermission(activity, 2)) {
                                return true;
                            }
                            AppUtil.startForumPublish(activity);
                        } else {
                            startActivity(new Intent(activity, LoginActivity.class));
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((event.getX() >= ivForum.getLeft() && event.getX() <= ivForum.getRight()) && (event.getY() >= ivForum.getTop() && event.getY() <= tvForum.getBottom())) {
                        if (forumCancelled) {
                            forumCancelled = false;
                            startPressAnimation(v);
                        }
                    } else {
                        if (!forumCancelled) {
                            forumCancelled = true;
                            v.clearAnimation();
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Same press and cancel tracking, but release opens the sign page from a string resource with
     * no login or permission check.
     */
    private View.OnTouchListener signTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPressAnimation(v);
                    signCancelled = false;
                    break;
                case MotionEvent.ACTION_UP:
                    v.clearAnimation();
                    if (!signCancelled) {
                        dismiss();
                        AppUtil.openWebPage(activity, getResources().getString(R.string.app_sign_url), true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if ((event.getX() >= ivSign.getLeft() && event.getX() <= ivSign.getRight()) && (event.getY() >= ivSign.getTop() && event.getY() <= tvSign.getBottom())) {
                        if (signCancelled) {
                            signCancelled = false;
                            startPressAnimation(v);
                        }
                    } else {
                        if (!signCancelled) {
                            signCancelled = true;
                            v.clearAnimation();
                        }
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Restarting the shared animation resets its scale, so each press begins from normal size.
     */
    private void startPressAnimation(View v) {
        v.startAnimation(pressAnimation);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_publish_list;
    }

    @Override
    protected void initViews() {
    }


    /**
     * Easing evaluator of the form v0 + dv * (t*t*((s+1)*t + s) + 1) with t = fraction - 1; it
     * returns the start value at fraction 0 and the end at 1, and peaks about 10% past the end
     * near fraction 0.58.
     */
    class OvershootEvaluator implements TypeEvaluator {

        /**
         * Tension of the curve; larger values push the peak further past the end value.
         */
        private final float overshoot = 1.70158f;

        float duration = 0;

        public void setDuration(float duration) {
            this.duration = duration;
        }


        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            // The casts hold because ofFloat supplies Float start and end values.
            return interpolate(fraction, (Float) startValue, (Float) endValue);
        }

        /*
        公式根据x(耗时),v0(起始点),dv(y偏移量)d(初始耗时)计算
         */
        public Float interpolate(float fraction, Float firstValue, Float lastValue) {
            // time is later divided by duration again, so the result depends only on fraction as
            // long as duration is not zero.
            float time = duration * fraction;
            float dv = lastValue - firstValue;
            float v0 = firstValue;
            return computeOvershoot(time, v0, dv, duration).floatValue();
        }


        public Float computeOvershoot(float time, float v0, float dv, float duration) {
            time = (time / duration) - 1.f;
            // At fraction 0.5, t = -0.5 gives 0.25 * 0.35079 + 1 = 1.0877; for translationY 600 to
            // 0 (dv = -600) that is about -52.6 px, above the resting place.
            return v0 + dv * ((time) * time * ((overshoot + 1) * time + overshoot) + 1.f);
        }
    }
}

// Stand-in for jfeinstein10's SlidingMenu (com.jeremyfeinstein.slidingmenu:library, not served as a
// usable jar on Maven Central). It is a FrameLayout with three child frames: the menu, the
// secondary (right) menu and, on top, the content. Opening a menu slides the content sideways
// to uncover it; a tap on the content that is still visible, or a toggle, slides it back.
// No resources.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    /** The menu is on the left; there is no secondary menu. */
    public static final int LEFT = 0;
    /** The menu is on the right; there is no secondary menu. */
    public static final int RIGHT = 1;
    /** The menu is on the left and the secondary menu on the right. */
    public static final int LEFT_RIGHT = 2;

    /** A swipe opens a menu only when it starts near the edge of the content. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A swipe anywhere on the content opens a menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** Swipes on the content never open a menu. */
    public static final int TOUCHMODE_NONE = 2;

    /** attachToActivity: only the activity's content view slides. */
    public static final int SLIDING_CONTENT = 1;

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_MENU = 1;
    private static final int SHOWING_SECONDARY = 2;

    /** Width of the content left visible beside an open menu. */
    private static final int BEHIND_OFFSET_DP = 60;
    /** Width of the edge strip where a swipe may start in TOUCHMODE_MARGIN. */
    private static final int TOUCH_MARGIN_DP = 48;
    private static final long SLIDE_DURATION_MS = 250L;

    private final FrameLayout menuFrame;
    private final FrameLayout secondaryFrame;
    private final FrameLayout contentFrame;
    private final int behindOffset;
    private final int touchMargin;
    private final int touchSlop;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int showing = SHOWING_CONTENT;
    private Drawable secondaryShadow;
    private ValueAnimator slide;

    private float downX;
    private float downY;
    private boolean dragging;
    private boolean closeOnUp;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        behindOffset = Math.round(BEHIND_OFFSET_DP * density);
        touchMargin = Math.round(TOUCH_MARGIN_DP * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        menuFrame = new FrameLayout(context);
        secondaryFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT));
        addView(secondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuFrame.setVisibility(INVISIBLE);
        secondaryFrame.setVisibility(INVISIBLE);
        setWillNotDraw(false);
    }

    /**
     * Moves the activity's views into the content of this menu and puts this menu in their place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("SlidingMenu is already attached");
        }
        if (slideStyle == SLIDING_CONTENT) {
            ViewGroup parent = activity.findViewById(android.R.id.content);
            contentFrame.removeAllViews();
            // This stub moves every child and gives none a background. The library moves only the
            // first child and gives it the window background when it has none.
            while (parent.getChildCount() > 0) {
                View child = parent.getChildAt(0);
                parent.removeViewAt(0);
                contentFrame.addView(child);
            }
            parent.addView(this);
        } else {
            // The library also accepts SLIDING_WINDOW, which slides the whole window. In this stub
            // any other style throws.
            throw new IllegalArgumentException("slideStyle must be SLIDING_CONTENT");
        }
    }

    /**
     * Inflates the layout as the menu, replacing any earlier one.
     */
    public void setMenu(int layoutRes) {
        menuFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, menuFrame, true);
    }

    /**
     * Inflates the layout as the secondary menu, replacing any earlier one. It shows only in
     * LEFT_RIGHT mode.
     */
    public void setSecondaryMenu(int layoutRes) {
        secondaryFrame.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, secondaryFrame, true);
    }

    /**
     * Sets the shadow drawn on the content's right edge while the secondary menu is open; it is
     * drawn at the drawable's intrinsic width.
     */
    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getContext().getDrawable(resId);
        invalidate();
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            // The library throws IllegalStateException for a bad mode, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("mode must be LEFT, RIGHT or LEFT_RIGHT");
        }
        this.mode = mode;
        ((LayoutParams) menuFrame.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
        menuFrame.requestLayout();
        if (showing == SHOWING_SECONDARY && mode != LEFT_RIGHT) {
            showContent(false);
        } else if (showing != SHOWING_CONTENT) {
            slideTo(showing, false);
        }
    }

    public void setTouchModeAbove(int touchMode) {
        if (touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_FULLSCREEN
                && touchMode != TOUCHMODE_NONE) {
            throw new IllegalArgumentException("touch mode must be TOUCHMODE_MARGIN, "
                    + "TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE");
        }
        touchModeAbove = touchMode;
    }

    /**
     * True while the menu or the secondary menu is open.
     */
    public boolean isMenuShowing() {
        return showing != SHOWING_CONTENT;
    }

    public void toggle() {
        toggle(true);
    }

    /**
     * Closes whichever menu is open, or else opens the menu.
     */
    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            slideTo(SHOWING_MENU, animate);
        }
    }

    public void showContent() {
        showContent(true);
    }

    private void showContent(boolean animate) {
        slideTo(SHOWING_CONTENT, animate);
    }

    /** Width of an open menu: the whole width less the strip of content left visible. */
    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    /** Content translation that uncovers the given state's menu. */
    private float targetTranslation(int state) {
        if (state == SHOWING_MENU) {
            return mode == RIGHT ? -menuWidth() : menuWidth();
        }
        if (state == SHOWING_SECONDARY) {
            return -menuWidth();
        }
        return 0f;
    }

    private void slideTo(int state, boolean animate) {
        showing = state;
        if (slide != null) {
            slide.cancel();
            slide = null;
        }
        if (state == SHOWING_MENU) {
            menuFrame.setVisibility(VISIBLE);
            secondaryFrame.setVisibility(INVISIBLE);
        } else if (state == SHOWING_SECONDARY) {
            secondaryFrame.setVisibility(VISIBLE);
            menuFrame.setVisibility(INVISIBLE);
        }
        float target = targetTranslation(state);
        if (!animate || getWidth() == 0) {
            setContentTranslation(target);
            hideMenusIfClosed();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(contentFrame.getTranslationX(), target);
        animator.setDuration(SLIDE_DURATION_MS);
        animator.addUpdateListener(a -> setContentTranslation((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) {
                    slide = null;
                    hideMenusIfClosed();
                }
            }
        });
        slide = animator;
        animator.start();
    }

    private void hideMenusIfClosed() {
        if (showing == SHOWING_CONTENT) {
            menuFrame.setVisibility(INVISIBLE);
            secondaryFrame.setVisibility(INVISIBLE);
        }
    }

    private void setContentTranslation(float x) {
        // Only the content moves here. The library also scrolls the menu by a fraction of this
        // amount and fades it.
        contentFrame.setTranslationX(x);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int menuWidth = Math.max(0, width - behindOffset);
        menuFrame.getLayoutParams().width = menuWidth;
        secondaryFrame.getLayoutParams().width = menuWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (slide == null && !dragging) {
            setContentTranslation(targetTranslation(showing));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float x = contentFrame.getTranslationX();
        if (secondaryShadow != null && x < 0 && secondaryFrame.getVisibility() == VISIBLE) {
            int edge = Math.round(contentFrame.getRight() + x);
            // This stub draws the shadow at its intrinsic width. The library uses the width set by
            // setShadowWidth, which is zero unless set.
            secondaryShadow.setBounds(edge, contentFrame.getTop(),
                    edge + Math.max(0, secondaryShadow.getIntrinsicWidth()), contentFrame.getBottom());
            secondaryShadow.draw(canvas);
        }
    }

    /** True when a swipe from this point may open a menu under the current touch mode. */
    private boolean canStartSwipe(float x) {
        if (isMenuShowing() || touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        boolean leftSide = mode != RIGHT;
        boolean rightSide = mode != LEFT;
        return (leftSide && x <= touchMargin) || (rightSide && x >= getWidth() - touchMargin);
    }

    /** True when the point lies on the strip of content left visible beside an open menu. */
    private boolean onVisibleContent(float x) {
        float tx = contentFrame.getTranslationX();
        return x >= contentFrame.getLeft() + tx && x < contentFrame.getRight() + tx;
    }

    /** The state a horizontal drag of dx uncovers, or SHOWING_CONTENT when that side has no menu. */
    private int stateForDrag(float dx) {
        if (dx > 0) {
            return mode == RIGHT ? SHOWING_CONTENT : SHOWING_MENU;
        }
        if (mode == RIGHT) {
            return SHOWING_MENU;
        }
        return mode == LEFT_RIGHT ? SHOWING_SECONDARY : SHOWING_CONTENT;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                closeOnUp = isMenuShowing() && onVisibleContent(downX);
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSwiping(ev);
            default:
                return false;
        }
    }

    private boolean startDragIfSwiping(MotionEvent ev) {
        if (!dragging && canStartSwipe(downX)) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                    && stateForDrag(dx) != SHOWING_CONTENT) {
                dragging = true;
                if (slide != null) {
                    slide.cancel();
                    slide = null;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                closeOnUp = isMenuShowing() && onVisibleContent(downX);
                return closeOnUp || canStartSwipe(downX);
            case MotionEvent.ACTION_MOVE:
                if (startDragIfSwiping(ev)) {
                    float dx = ev.getX() - downX;
                    int state = stateForDrag(dx);
                    float limit = Math.abs(targetTranslation(state));
                    menuFrame.setVisibility(state == SHOWING_MENU ? VISIBLE : INVISIBLE);
                    secondaryFrame.setVisibility(state == SHOWING_SECONDARY ? VISIBLE : INVISIBLE);
                    setContentTranslation(Math.max(-limit, Math.min(limit, dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float dx = contentFrame.getTranslationX();
                    // Only distance counts here: past a third of the menu width, the menu opens.
                    // The library also opens on a fast fling, and otherwise settles at the nearer
                    // state.
                    boolean farEnough = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(dx) > menuWidth() / 3f;
                    slideTo(farEnough ? stateForDrag(dx) : SHOWING_CONTENT, true);
                } else if (closeOnUp && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    showContent(true);
                }
                closeOnUp = false;
                return true;
            default:
                return true;
        }
    }
}

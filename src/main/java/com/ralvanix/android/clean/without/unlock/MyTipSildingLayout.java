/*
 * Makes a tip banner swipeable to the right. It listens to touches on a chosen view, scrolls its
 * parent to follow a rightward drag, and on release either animates the banner fully out or back
 * to rest. setTouchView must be called before any events arrive, a SlidingListener must be set
 * before the first touch, and onLayout must have run so contentView and layoutWidth are known. A
 * Scroller drives the settle animation through computeScroll, which reports onSlideOut when a
 * slide-out finishes. A tap without a drag goes to the click listener.
 */
package com.ralvanix.android.clean.without.unlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.belrivan.dc.external.tracking.DebugLog;

/**
 * toast开发
 *
 */
public class MyTipSildingLayout extends LinearLayout implements View.OnTouchListener {
    private View touchView;//触摸事件作用的view
    private Scroller scroller;//拖动显示或者隐藏动画
    private ViewGroup contentView;//解锁Toast最外层布局
    private OnClickListener clickListener;//整体点击
    private int layoutWidth;//view总宽度
    private int lastX;//上次拖动的X坐标
    private int downX;//按下的X坐标
    private boolean isDragging;//是否在拖动
    private boolean isSlidOut;//是否划出
    private int touchSlop;//滑动的有效距离
    private SlidingListener slidingListener;//滑动事件监听器

    public MyTipSildingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTipSildingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取有效滑动距离
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * 滑动打开，使contentView.getScrollX()=-layoutWidth
     */
    private void animateOpen() {
        // Scroll offsets are negative when the content sits to the right. Example: width 1000 and
        // scrollX -400 give dx 600, so the scroll runs from -400 by -599 to -999 over 600 ms.
        final int dx = layoutWidth + contentView.getScrollX();
        scroller.startScroll(contentView.getScrollX(), 0, -dx + 1, 0, Math.abs(dx));
        postInvalidate();
    }

    /**
     * 滑动关闭，使contentView.getScrollX()=0
     */
    private void animateClose() {
        final int absX = contentView.getScrollX();
        // Duration equals the distance in milliseconds, e.g. scrollX -200 returns to 0 in 200 ms;
        // onSlideBack fires as the animation starts, not when it ends.
        scroller.startScroll(contentView.getScrollX(), 0, -absX, 0, Math.abs(absX));
        slidingListener.onSlideBack();
        postInvalidate();
    }

    /**
     * 是否接触了列表视图
     *
     * @return 触摸视图是否为列表视图
     */
    private boolean isTouchViewAbsList() {
        return touchView instanceof AbsListView;
    }

    /**
     * 是否接触了滚动视图
     *
     * @return 触摸视图是否为滚动视图
     */
    private boolean isTouchViewScroll() {
        return touchView instanceof ScrollView;
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame scrolls the parent to the current position and
        // asks for another frame until it reports finished.
        if (scroller.computeScrollOffset()) {
            contentView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

            // Only a finished slide-out is reported here; a close has already been reported
            // through onSlideBack.
            if (scroller.isFinished()) {
                if (slidingListener != null) {
                    if (isSlidOut) {
                        slidingListener.onSlideOut();
                    }
                }
            }
        }
    }

    public View getTouchView() {
        return touchView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // The parent is scrolled rather than this view, so the whole banner moves; the width
            // is captured whenever the layout changes.
            contentView = (ViewGroup) getParent();
            layoutWidth = getWidth();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int actionIndex = 0;
        boolean resultFlag = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because scrolling the parent shifts this view's
                // own coordinates during the drag.
                lastX = (int) event.getRawX();
                downX = lastX;
                isDragging = false;
                slidingListener.onSlideDown();
                DebugLog.logError("Slide========", "ACTION_DOWN============");
                break;
            case MotionEvent.ACTION_MOVE:
                int tempX = (int) event.getRawX();
                // Per-event delta, positive when the finger moves left.
                int dx = lastX - tempX;
                lastX = tempX;
                // Past the slop a drag begins; a list view also gets a cancel event (pointer index
                // shifted by 8 into the action) so it drops its own press or click handling.
                if (Math.abs(tempX - downX) > touchSlop) {
                    isDragging = true;
                    if (isTouchViewAbsList()) {
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        actionIndex = event.getActionIndex();
                        cancelEvent.setAction(actionIndex << 8 | MotionEvent.ACTION_CANCEL);
                        view.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                }
                // Only a net rightward drag moves the banner. Example: the finger moves from 100
                // to 130, so dx is -30 and scrollX goes to -30, shifting content right.
                if (tempX - downX >= 0 && isDragging) { // 向右滑
                    contentView.scrollBy(dx, 0);
                    if (isTouchViewScroll() || isTouchViewAbsList()) {
                        // For scroll and list views the move is consumed here and not passed on,
                        // so the view does not scroll while the banner is dragged.
                        return resultFlag;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                DebugLog.logError("Slide========", "ACTION_UP============");
                // Returning false after the click means the touch view does not handle this
                // release itself.
                if (!isDragging) {
                    if (clickListener != null) {
                        clickListener.onClick(MyTipSildingLayout.this);
                    }
                    return false;
                }
                isDragging = false;
                //滑动大于三分一
                if (contentView.getScrollX() <= -layoutWidth / 3) { // right
                    isSlidOut = true;
                    animateOpen();

                } else { // left
                    animateClose();
                    // The close animation runs in later frames, so computeScroll already sees
                    // isSlidOut false and reports no slide-out.
                    isSlidOut = false;
                }
                break;
        }
        // Scroll and list views get the event too, so they can still scroll, and their result is
        // returned; any other view consumes every event (true).
        if (isTouchViewScroll() || isTouchViewAbsList()) {
            resultFlag = view.onTouchEvent(event);
        }
        return resultFlag;
    }

    /**
     * 设置整体点击事件
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        // Kept here as well so the drag logic can call it itself on a tap.
        super.setOnClickListener(l);
    }

    /**
     * 设置滑动监听器
     *
     * @param listener 监听器对象
     */
    public void setOnSildingListener(SlidingListener listener) {
        slidingListener = listener;
    }

    /**
     * 设置触摸事件作用的view
     *
     * @param view view对象
     */
    public void setTouchView(View view) {
        touchView = view;
        // As the touch listener, onTouch sees every event before the view's own onTouchEvent.
        view.setOnTouchListener(this);
    }


    /**
     * 滑动监听
     *
     */
    public interface SlidingListener {
        /**
         * 当划出去时回调
         */
        public void onSlideOut();

        /**
         * 当划回来时回调
         */
        public void onSlideBack();

        /**
         * Called on every press, before it is known whether a drag or tap follows.
         */
        public void onSlideDown();

    }
}

/*
 * Turns vertical drags on a wrapped AdapterView into pull-down and pull-up gestures.
 * onInterceptTouchEvent watches each gesture. Once the finger passes the touch slop while the
 * first direct AdapterView child sits at its top or bottom, it sets mPullState and takes the rest
 * of the gesture. onTouchEvent then moves the content by half the finger travel and, on release,
 * calls the matching listener. The listener's owner must call onHeaderRefreshComplete or
 * onFooterRefreshComplete to scroll back; a release with no pull, or no listener, scrolls back at
 * once.
 */
package com.melritix.trip.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 包裹列表的竖直布局：列表在顶部时下拉回调头部监听，在底部时上拉回调尾部监听
 */
public class PullToRefreshView extends LinearLayout {
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;
    /**
     * Scaled system distance a drag must pass before it counts as a pull, so small jitters stay
     * with the list.
     */
    private final int mTouchSlop;
    private float mLastMotionY;
    /**
     * 0 while no pull is under way, else PULL_DOWN or PULL_UP; cleared on every ACTION_DOWN and on
     * release.
     */
    private int mPullState;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionY = e.getY();
            mPullState = 0;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaY = e.getY() - mLastMotionY;
            // A downward drag counts only when the list can't scroll further up, and an upward one
            // only at the bottom; otherwise the list keeps the gesture.
            if (deltaY > mTouchSlop && isListAtTop()) {
                mPullState = PULL_DOWN;
            } else if (deltaY < -mTouchSlop && isListAtBottom()) {
                mPullState = PULL_UP;
            }
        }
        // Returning true sends this and the later events of the gesture to onTouchEvent instead of
        // the list.
        return mPullState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = e.getY();
            return true;
        case MotionEvent.ACTION_MOVE:
            // The int cast binds before the division. A drag from y 20 to y 200 gives (int)(-180)
            // / 2 = -90, so the content moves 90 px down; the reverse drag gives +90 and moves it
            // up.
            if (mPullState != 0) {
                // 跟随手指移动一半的距离
                scrollTo(0, (int) (mLastMotionY - e.getY()) / 2);
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Cleared before the callback so the next gesture starts with no pull. A pull with no
            // listener for its direction falls through to the scroll-back branch.
            int state = mPullState;
            mPullState = 0;
            if (state == PULL_DOWN && mOnHeaderRefreshListener != null) {
                mOnHeaderRefreshListener.onHeaderRefresh(this);
            } else if (state == PULL_UP && mOnFooterRefreshListener != null) {
                mOnFooterRefreshListener.onFooterRefresh(this);
            } else {
                scrollTo(0, 0);
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    private boolean isListAtTop() {
        AdapterView<?> list = getList();
        // With no list or no rows both edge checks report true, so either pull direction is
        // allowed.
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        // Top means the first adapter item is shown and its view is not scrolled above the list's
        // top padding.
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private boolean isListAtBottom() {
        AdapterView<?> list = getList();
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // Bottom means the last adapter item is shown and its view ends inside the list's bottom
        // padding edge.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /**
     * Only direct children are searched, and the first AdapterView wins.
     */
    private AdapterView<?> getList() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView) {
                return (AdapterView<?>) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * 下拉刷新结束
     */
    public void onHeaderRefreshComplete() {
        scrollTo(0, 0);
    }

    /**
     * 上拉加载结束
     */
    public void onFooterRefreshComplete() {
        scrollTo(0, 0);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}

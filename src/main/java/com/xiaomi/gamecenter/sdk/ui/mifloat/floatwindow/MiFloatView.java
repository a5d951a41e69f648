/*
 * Draws a 48 dp round button and turns touches into calls on the FloatStateListener given at
 * construction. Unless status is DISABLE or NOTHING_CAN_DO, onTouchEvent tells a tap from a drag
 * by the touch slop. status is the shared state: MiFloatManager and this view's edge methods set
 * it, onDraw picks the color from it, and the manager chooses the side to show from by it.
 * Positions are set with setX and setY in the parent's coordinates.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

/**
 * The float ball: a round button that the player drags about, taps for the menu, and that hides half
 * behind the left or right edge. It draws a red dot while a message waits.
 */
public class MiFloatView extends View {

    public enum STATUS {
        NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO
    }

    /**
     * Public and written from MiFloatManager as well as from this view's touch and edge methods.
     */
    public STATUS status = STATUS.NORMAL;

    private final FloatStateListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private boolean msgPoint;
    private boolean moved;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;

    public MiFloatView(Context context, FloatStateListener listener) {
        super(context);
        this.listener = listener;
        // 48 dp in pixels: at density 3 the ball is 144 pixels square.
        size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ball is always size by size, whatever the parent offers.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Orange while usable, gray when DISABLE or NOTHING_CAN_DO; the edge-hidden statuses still
        // draw orange.
        boolean usable = status != STATUS.DISABLE && status != STATUS.NOTHING_CAN_DO;
        paint.setColor(usable ? Color.rgb(255, 103, 0) : Color.GRAY);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (msgPoint) {
            paint.setColor(Color.RED);
            // The dot sits at the top right: with size 144 its center is at (122.4, 21.6) and its
            // radius is 21.6.
            canvas.drawCircle(size * 0.85f, size * 0.15f, size * 0.15f, paint);
        }
    }

    /** Down and up without a move is a tap; a move drags the ball, whose new place is kept. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ball consumes every touch and reports only the final up, so it can neither be
        // dragged nor tapped open.
        if (status == STATUS.NOTHING_CAN_DO || status == STATUS.DISABLE) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onFloatDisabled();
            }
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // Raw screen coordinates are used because the event's own x and y are relative to
                // the view, which moves under the finger during a drag.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // A drag starts once |dx|+|dy| passes the slop, and then every later move follows
                // the finger: with a slop of 24, dx=10 and dy=15 give 25, which starts a drag.
                if (moved || Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    // Dragging sets NORMAL, so a ball pulled out from an edge no longer counts as
                    // hidden.
                    status = STATUS.NORMAL;
                    // The new place is the start position plus the finger's travel; it is not
                    // clamped to the screen.
                    updatePosition((int) (downX + dx), (int) (downY + dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    // After a drag the final place is reported and a hide is scheduled; an up
                    // without a move is a tap that toggles the menu.
                    listener.updatePosition((int) getX(), (int) getY());
                    listener.scheduleHide();
                } else {
                    listener.toggleFloat();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setMsgPoint(boolean shown) {
        msgPoint = shown;
        invalidate();
    }

    public void resetView() {
        // A full reset, while resetState only lifts DISABLE and leaves the edge statuses alone.
        status = STATUS.NORMAL;
        setAlpha(1f);
        setEnabled(true);
        setClickable(true);
        invalidate();
    }

    public void resetState() {
        if (status == STATUS.DISABLE) {
            status = STATUS.NORMAL;
        }
        invalidate();
    }

    public void stopAnimation() {
        animate().cancel();
        clearAnimation();
        setAlpha(1f);
    }

    public boolean isAtLeftEdge() {
        // At the edge either by status or by position, so a ball dragged past the side counts as
        // well.
        return status == STATUS.LEFT_HIDE || getX() <= 0;
    }

    public boolean isAtRightEdge() {
        return status == STATUS.RIGHT_HIDE || getX() >= ScreenUtils.getScreenWidth(getContext()) - size;
    }

    /** Hides half of the ball behind the nearer side edge. */
    public void hideToEdge() {
        // The ball's center is compared with the screen's: with a width of 1080 and size 144,
        // x=400 puts the center at 472, below 540, so the ball hides on the left.
        if (getX() + size / 2f < ScreenUtils.getScreenWidth(getContext()) / 2f) {
            hideAtLeft();
        } else {
            hideAtRight();
        }
    }

    public void hideAtLeft() {
        // Half the ball goes off-screen: with size 144, x becomes -72.
        setX(-size / 2f);
        status = STATUS.LEFT_HIDE;
    }

    public void hideAtRight() {
        // With width 1080 and size 144, x becomes 1008, so the right half lies beyond the edge.
        setX(ScreenUtils.getScreenWidth(getContext()) - size / 2f);
        status = STATUS.RIGHT_HIDE;
    }

    public void showFromLeft() {
        setX(0);
        status = STATUS.NORMAL;
    }

    public void showFromRight() {
        // Flush with the right edge: 1080-144 gives 936.
        setX(ScreenUtils.getScreenWidth(getContext()) - size);
        status = STATUS.NORMAL;
    }

    public void updatePosition(int x, int y) {
        setX(x);
        setY(y);
    }
}

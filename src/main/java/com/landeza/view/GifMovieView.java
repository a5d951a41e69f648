/*
 * Plays an animated Movie inside a View, stretching it to fill the measured space and centring it.
 * onMeasure derives per-axis scale factors and a display size from the movie's dimensions and the
 * measure specs. onLayout turns that display size into centring offsets. onDraw picks the frame
 * from elapsed uptime, draws it scaled and offset, then asks for another draw. Callers set mMovie
 * and mPlaying directly, and the public fields are the only state the three callbacks share.
 */
package com.landeza.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifMovieView extends View {

    /**
     * When null, onMeasure falls back to the suggested minimum size and onDraw draws nothing,
     * though the start time still gets recorded.
     */
    public Movie mMovie;
    /**
     * Uptime in milliseconds of the first drawn frame. Zero means not started, so setting it back
     * to zero restarts playback from the first frame on the next draw.
     */
    public long mMovieStart;
    /**
     * onDraw draws and calls invalidate only while this is true, so clearing it ends the redraw
     * loop after the current frame.
     */
    public boolean mPlaying;
    /**
     * Per-axis scale factors written by onMeasure; they stay 0 until the first measure pass with a
     * movie set.
     */
    public float mScaleX;
    public float mScaleY;
    /**
     * Scaled movie size in pixels from onMeasure, which onLayout uses to centre the image.
     */
    public int mDisplayWidth;
    public int mDisplayHeight;
    public Paint mPaint;
    public float mOffsetX;
    public float mOffsetY;

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
    }

    /**
     * 动画绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPlaying) {
            // Uptime is used because it does not jump when the wall clock is changed.
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {
                mMovieStart = now;
            }
            if (mMovie != null) {
                mPaint.setAntiAlias(true);
                int dur = mMovie.duration();
                // A reported duration of 0 is replaced by 1000 ms so the modulo below never
                // divides by zero.
                if (dur == 0) {
                    dur = 1000;
                }
                // Example: start 10000, now 12350, duration 800 gives 2350 % 800 = 750 ms into the
                // loop, so playback wraps around endlessly.
                int relTime = (int) ((now - mMovieStart) % dur);
                mMovie.setTime(relTime);
                // The flagless saveLayer overload exists from API 21; older releases take the save
                // flags explicitly. The layer covers the whole view and restore composites it
                // back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint);
                } else {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
                }
                final float scaleX = mScaleX;
                final float scaleY = mScaleY;
                canvas.scale(scaleX, scaleY);
                // Offsets are divided by the scale because the canvas is already scaled: an offset
                // of 50 with scale 2 draws at 25, which lands at 50 view pixels.
                mMovie.draw(canvas, mOffsetX / scaleX, mOffsetY / scaleY);
                canvas.restore();
                // Requesting another draw from within onDraw advances the animation every frame.
                this.invalidate();
            }
        }
    }

    /**
     * 计算居中绘制的偏移
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: a 500-pixel-wide view with a 400-pixel display width gets an offset of 50; the
        // offset goes negative when the display is wider than the view.
        mOffsetX = (getWidth() - mDisplayWidth) / 2f;
        mOffsetY = (getHeight() - mDisplayHeight) / 2f;
    }

    /**
     * View的测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int requestedWidth;
        int requestedHeight;
        Movie movie = mMovie;
        if (movie != null) {
            final int movieWidth = movie.width();
            final int movieHeight = movie.height();

            float scaleH = 1f;
            float scaleW = 1f;

            //Measure Width
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                final int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleW = (float) maximumWidth / (float) movieWidth;
                } else {
                    scaleW = (float) maximumWidth / (float) movieWidth;
                }
            }

            //Measure Height
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                final int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleH = (float) maximumHeight / (float) movieHeight;
                } else {
                    scaleH = (float) maximumHeight / (float) movieHeight;
                }
            }

            // The axes are scaled separately, so aspect ratio is not kept: a 200x100 movie in a
            // 600x600 spec gets scales 3 and 6 and fills 600x600.
            mScaleY = scaleH;
            mScaleX = scaleW;
            requestedWidth = (int) (movieWidth * scaleW);
            mDisplayWidth = requestedWidth;
            requestedHeight = (int) (movieHeight * scaleH);
            mDisplayHeight = requestedHeight;

        } else {
            // With no movie, the scale and display-size fields keep their previous values.
            requestedWidth = getSuggestedMinimumWidth();
            requestedHeight = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(requestedWidth, requestedHeight);
    }

}

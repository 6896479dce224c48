/*
 * startAnimation runs a repeating 0-to-1 animator whose updates store the progress and redraw the
 * view. onDraw turns that progress into the band's left edge and paints a gradient rectangle.
 * stopAnimation cancels the animator and redraws, so the band is no longer painted.
 */
package com.seltazo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 闪光效果: while the animation runs, a light band sweeps across the view from left to right.
 */
public class LightningView extends View {
    /**
     * Transparent ends around partly opaque white make the band fade in and out across its width.
     */
    private static final int[] BAND_COLORS = {0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF};
    private final Paint mPaint = new Paint();
    private ValueAnimator mAnimator;
    private float mProgress;

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // A second start while running is ignored, so only one animator drives the view.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Nulling the animator makes onDraw skip the band and lets a later start create a new
            // one.
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        // The left edge moves from -band to the view's width: for a 300 px view the band is 100
        // px, off-screen at progress 0, and at progress 0.5 its left edge is at 100.
        float left = -band + (getWidth() + band) * mProgress;
        // The gradient is rebuilt each frame at the band's position; CLAMP keeps the area beyond
        // it transparent.
        mPaint.setShader(new LinearGradient(left, 0, left + band, getHeight(), BAND_COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0, left + band, getHeight(), mPaint);
    }
}

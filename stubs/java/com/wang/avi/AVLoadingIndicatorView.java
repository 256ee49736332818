// Stand-in for com.wang.avi:library (AVLoadingIndicatorView), which the Maven registry here does
// not serve: a plain View with the calls the app makes. It draws a still dot in the indicator
// colour instead of the library's animations.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Loading indicator: shown or hidden with a short fade.
 */
public class AVLoadingIndicatorView extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public AVLoadingIndicatorView(Context context) {
    this(context, null);
  }

  public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // An indicatorColor in attrs is ignored here, though the library reads it; only
    // setIndicatorColor changes the colour.
    paint.setColor(Color.WHITE);
  }

  public void setIndicatorColor(int color) {
    paint.setColor(color);
    invalidate();
  }

  /** Makes the view visible and fades it in. */
  public void smoothToShow() {
    setVisibility(VISIBLE);
    startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
  }

  /** Fades the view out, then makes it gone. */
  public void smoothToHide() {
    startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
    setVisibility(GONE);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 4f, paint);
  }
}

/*
 * A radio button whose background tinting is handled by a TintUtils.TintHelper rather than by
 * AppCompat's own background tint. Each constructor chains to the three-argument one, which calls
 * initTint only outside the layout editor. The four support background-tint accessors delegate to
 * the helper, and drawable state changes are forwarded to it as well. The background tint is
 * applied at construction only on API levels before Lollipop.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import org.slf4j.LoggerFactory;
import resources.AttrResources;
import util.TintUtils;

/**
 * {@link android.widget.RadioButton} that applies custom tint on its
 * drawables and background.
 */
public class SFRRadioButton extends AppCompatRadioButton {


  /**
   * Null while the superclass constructor runs and in edit mode.
   */
  private TintUtils.TintHelper tintHelper = null;

  static
  {
    LoggerFactory.getLogger(SFRRadioButton.class);
  }

  public SFRRadioButton(Context context)
  {
    this(context, null);
  }

  public SFRRadioButton(Context context, AttributeSet attrs)
  {
    // Uses the radio button style attribute from AttrResources as the default style.
    this(context, attrs, AttrResources.radioButtonStyle);
  }

  public SFRRadioButton(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode())
    {
      initTint(context, attrs, defStyleAttr);
    }
  }

  private void initTint(Context context, AttributeSet attrs, int defStyleAttr)
  {
      androidx.core.widget.d_2.c(this, TintUtils.getTintList(context));
      tintHelper = new TintUtils.TintHelper();
        tintHelper.loadAttributes(context, attrs, defStyleAttr);
    // Only before Lollipop is the background tinted here at construction.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
    {
        tintHelper.applyBackgroundTint(this);
    }
  }


  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // drawableStateChanged can run during superclass construction, before tintHelper is assigned,
    // so the null check is needed.
    if (tintHelper != null)
    {
        tintHelper.onDrawableStateChanged(this);
    }
  }

  @Override
  public ColorStateList getSupportBackgroundTintList() {
    // The support tint getters and setters all require tintHelper, so they need a view built
    // outside edit mode.
    return tintHelper.getBackgroundTintList();
  }

  @Override
  public PorterDuff.Mode getSupportBackgroundTintMode() {
    return tintHelper.getBackgroundTintMode();
  }

  @Override
  public void setSupportBackgroundTintList(ColorStateList tint) {
    tintHelper.setBackgroundTintList(this, tint);
  }

  @Override
  public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
    tintHelper.setBackgroundTintMode(this, tintMode);
  }
}

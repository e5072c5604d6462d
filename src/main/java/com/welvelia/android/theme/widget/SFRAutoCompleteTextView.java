/*
 * An auto-complete text field whose compound drawables and background are tinted through a
 * TintUtils.TintHelper. The helper is built at construction only outside the layout editor. Every
 * later setCompoundDrawables call passes its four drawables through the helper first.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import org.slf4j.LoggerFactory;
import util.TintUtils;

public class SFRAutoCompleteTextView extends AppCompatAutoCompleteTextView
{

	private TintUtils.TintHelper tintHelper = null;

	static
	{
		LoggerFactory.getLogger(SFRAutoCompleteTextView.class);
	}

	public SFRAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
	}

	public SFRAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// In the layout editor no helper is created, so tintHelper stays null.
		if (!isInEditMode())
		{
			initTint(context, attrs, defStyleAttr);
		}
	}

	private void initTint(Context context, AttributeSet attrs, int defStyleAttr)
	{
		// Attributes are loaded first, then drawables and the background tint are set up with the
		// helper.
		tintHelper = new TintUtils.TintHelper();
		tintHelper.loadAttributes(context, attrs, defStyleAttr);
		tintHelper.setupDrawables(this);
		tintHelper.applyBackgroundTint(this);
	}

	public void setColorFilter(ColorStateList colors)
	{
		// Needs tintHelper, which exists only when the view was built outside edit mode.
		tintHelper.setColorFilter(colors, this);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
	{
		// tintHelper is still null while the superclass constructor runs and in edit mode;
		// drawables then pass through untinted.
		if (tintHelper != null)
		{
			super.setCompoundDrawables(tintHelper.tintDrawable(left), tintHelper.tintDrawable(top), tintHelper.tintDrawable(right), tintHelper.tintDrawable(bottom));
		}
		else
		{
			super.setCompoundDrawables(left, top, right, bottom);
		}
	}
}

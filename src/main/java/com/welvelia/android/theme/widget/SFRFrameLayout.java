/*
 * A FrameLayout that caps its measured size using the platform maxWidth and maxHeight attributes.
 * The constructor reads both through a private attribute array. onMeasure measures normally first,
 * then measures again with an exact spec for each dimension that went over its cap.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.slf4j.LoggerFactory;

public class SFRFrameLayout extends FrameLayout
{
	/**
	 * -1 means no cap; onMeasure only applies values of 0 or more.
	 */
	protected int maxWidth = -1;
	protected int maxHeight = -1;

	static
	{
		LoggerFactory.getLogger(SFRFrameLayout.class);
	}

	public SFRFrameLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SFRFrameLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.ATTRS, defStyle, 0);
		// Indices 0 and 1 follow the order of StyleAttrs.ATTRS; the current -1 is the default when
		// an attribute is absent.
		setMaxWidth(a.getDimensionPixelSize(0, maxWidth));
		setMaxHeight(a.getDimensionPixelSize(1, maxHeight));
		a.recycle();
	}

	private static final class StyleAttrs
	{
		static final int ATTRS[] = { android.R.attr.maxWidth, android.R.attr.maxHeight };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		boolean changed = false;
		if (maxWidth >= 0 && getMeasuredWidth() > maxWidth)
		{
			changed = true;
			// Example: maxWidth 300 and a first pass measuring 420 gives a second pass with
			// EXACTLY 300. A dimension under its cap keeps the caller's spec.
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY);
		}
		if (maxHeight >= 0 && getMeasuredHeight() > maxHeight)
		{
			changed = true;
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
		}
		// The second measure runs only when a cap was exceeded.
		if (changed)
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * The new cap is used on the next measure pass.
	 */
	public void setMaxWidth(int mw)
	{
		maxWidth = mw;
	}

	public void setMaxHeight(int mh)
	{
		maxHeight = mh;
	}
}

/*
 * A ViewPager whose swiping can be turned off with setNoScroll. While it is disabled, the pager
 * neither intercepts nor handles touches and asks its ancestors not to intercept. The flag is kept
 * in an AtomicBoolean.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.LoggerFactory;

public class SFRViewPager extends ViewPager
{

	private AtomicBoolean scrollDisabled;

	static
	{
		LoggerFactory.getLogger(SFRViewPager.class);
	}

	public SFRViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scrollDisabled = new AtomicBoolean();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean rtn = true;
		if (scrollDisabled.get())
		{
			// Asks ancestors not to intercept while the pager ignores touches, and releases that
			// request on ACTION_UP.
			requestDisallowInterceptTouchEvent(true);
			rtn = false;

			// ACTION_MASK strips the pointer-index bits, so the check matches ACTION_UP alone.
			if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
			{
				requestDisallowInterceptTouchEvent(false);
			}
		}
		else
		{
			if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
			{
				requestDisallowInterceptTouchEvent(false);
			}
			rtn =  super.onInterceptTouchEvent(ev);
		}
		return rtn;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollDisabled.get())
		{
			return false;
		}
		return super.onTouchEvent(event);
	}

	public void setNoScroll(boolean scroll)
	{
		scrollDisabled.set(scroll);
		// The ancestors' intercept permission changes right away, not only on the next touch.
		requestDisallowInterceptTouchEvent(scroll);
	}
}

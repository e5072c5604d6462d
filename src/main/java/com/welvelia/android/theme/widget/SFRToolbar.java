/*
 * Passes each of its three constructors straight to androidx Toolbar, so the class adds no
 * behaviour of its own beyond the type name its layouts use.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

/**
 * The app's themed toolbar (the activity's action bar).
 */
public class SFRToolbar extends Toolbar
{
	public SFRToolbar(Context context)
	{
		super(context);
	}

	public SFRToolbar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SFRToolbar(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
}

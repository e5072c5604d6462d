package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The themed check box: the theme's checkboxStyle by default. Unlike SFRStatelessCheckBox, it keeps
 * its checked state across recreation.
 */
public class SFRCheckBox extends AppCompatCheckBox
{
	public SFRCheckBox(Context context)
	{
		this(context, null);
	}

	public SFRCheckBox(Context context, AttributeSet attrs)
	{
		this(context, attrs, androidx.appcompat.R.attr.checkboxStyle);
	}

	public SFRCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
}

package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's themed button, as its layouts and screens name it (like SFRTextView beside it).
 */
public class SFRButton extends AppCompatButton
{
	public SFRButton(Context context)
	{
		super(context);
	}

	public SFRButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SFRButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}

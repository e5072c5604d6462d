package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The app's themed image view, as its layouts and screens name it (like SFRTextView beside it).
 */
public class SFRImageView extends AppCompatImageView
{
	public SFRImageView(Context context)
	{
		super(context);
	}

	public SFRImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SFRImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}

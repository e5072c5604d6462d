package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * The app's themed checkable text view (toggle() flips its checked state).
 */
public class SFRCheckedTextView extends AppCompatCheckedTextView
{
	public SFRCheckedTextView(Context context)
	{
		super(context);
	}

	public SFRCheckedTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}

/*
 * A check box that saves no instance state of its own, so a recreated screen does not bring back
 * its checked state.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.appcompat.R;

public class SFRStatelessCheckBox extends AppCompatCheckBox
{
	public SFRStatelessCheckBox(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.checkboxStyle);
	}

	public SFRStatelessCheckBox(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		// The superclass call is kept because the framework requires subclasses to call it; its
		// result is discarded.
		super.onSaveInstanceState();
		return null;
	}
}

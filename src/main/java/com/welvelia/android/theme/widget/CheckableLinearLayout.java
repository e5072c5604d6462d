/*
 * A layout container that keeps a checked flag, pushes it to each direct child that implements
 * Checkable, and adds state_checked to its own drawable state so state-list backgrounds can react.
 * setChecked is the only writer of the flag; toggle goes through it, and its refreshDrawableState
 * call triggers onCreateDrawableState.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.LinearLayoutCompat;

public class CheckableLinearLayout extends androidx.appcompat.widget.LinearLayoutCompat implements Checkable
{

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
	private boolean            checked           = false;

	public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CheckableLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean isChecked()
	{
		return checked;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace)
	{
		// One extra slot is requested so that mergeDrawableStates has room to append
		// state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked)
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		return drawableState;
	}

	public void setChecked(boolean checked)
	{
		// Setting the current value again returns early, without touching the children or
		// refreshing drawables.
		if (this.checked != checked)
		{
			this.checked = checked;
			// Set the checked status of the children.
			int count = getChildCount();
			for (int i = 0; i < count; ++i)
			{
				View child = getChildAt(i);
				if (child instanceof Checkable)
				{
					((Checkable) child).setChecked(checked);
				}
			}
			// Makes the framework rebuild the drawable state, so the background picks up the new
			// checked flag.
			refreshDrawableState();
		}
	}

	public void toggle()
	{
		setChecked(!checked);
	}
}

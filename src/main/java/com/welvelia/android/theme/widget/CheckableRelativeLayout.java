/*
 * A RelativeLayout with a checked flag. setChecked copies the flag to each direct Checkable child
 * and then refreshes the drawable state. onCreateDrawableState adds state_checked while the flag
 * is set, so selectors on this layout follow it.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable
{
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked = false;

	public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs)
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
		// Asks for one more slot than the caller needs, which holds state_checked when it is
		// merged in.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (checked)
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		return drawableState;
	}

	public void setChecked(boolean checked)
	{
		// Setting an unchanged value does nothing: the children are not re-checked and there is no
		// redraw.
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
					((Checkable)child).setChecked(checked);
				}
			}
			refreshDrawableState();
		}
	}

	public void toggle()
	{
		setChecked(!checked);
	}
}

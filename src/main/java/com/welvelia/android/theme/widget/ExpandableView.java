/*
 * A vertical LinearLayout that works as a collapsible group. The child at groupIndex serves as the
 * header and keeps its visibility. All other children are VISIBLE only while expanded. Every
 * addView overload passes the new child to updateChildVisibility, and toggle and setState switch
 * all non-header children at once.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpandableView extends LinearLayout
{
	protected int		  groupIndex = 0;
	protected boolean expanded = false;

	public ExpandableView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		expanded = false;
	}

	protected void updateChildVisibility(View v)
	{
		// After super.addView the count includes the new child, so the first child keeps its own
		// visibility and each later child takes the current expanded state.
		if (getChildCount() > 1) v
				  .setVisibility(expanded ? View.VISIBLE : View.GONE);
	}

	@Override
	public void addView(View child)
	{
		super.addView(child);
		updateChildVisibility(child);

	}

	public void toggle()
	{
		setState(!expanded);
	}

	public View getGroupView()
	{
		return getChildAt(groupIndex);
	}

	public void setGroupIndex(int i)
	{
		// Same, negative or out-of-range indices are ignored and leave the header unchanged.
		if (groupIndex == i) return;
		if (i < 0) return;
		if (i >= getChildCount()) return;
		// The new header takes over the old header's visibility, and the old one becomes an
		// ordinary child. Example, collapsed: header 0 is VISIBLE and child 2 is GONE;
		// setGroupIndex(2) makes child 2 VISIBLE and child 0 GONE.
		View prevGroup = getChildAt(groupIndex);
		View newGroup = getChildAt(i);
		newGroup.setVisibility(prevGroup.getVisibility());
		prevGroup.setVisibility(expanded ? View.VISIBLE : View.GONE);
		groupIndex = i;
	}

	protected void setState(boolean expand)
	{
		// Returns early when the state is unchanged, so repeated calls do not walk the children.
		if (expanded == expand) return;
		expanded = expand;
		int count = getChildCount();
		int vis = expanded ? View.VISIBLE : View.GONE;
		for (int i = 0; i < count; ++i)
		{
			if (i != groupIndex) getChildAt(i).setVisibility(vis);
		}
	}

	@Override
	public void addView(View child, int index)
	{
		super.addView(child, index);
		updateChildVisibility(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		super.addView(child, index, params);
		updateChildVisibility(child);
	}

	@Override
	public void addView(View child, int width, int height)
	{
		super.addView(child, width, height);
		updateChildVisibility(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params)
	{
		super.addView(child, params);
		updateChildVisibility(child);
	}
}

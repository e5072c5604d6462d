package com.welvelia.android.theme.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's themed text view: a TextView that can tell whether its text was cut short.
 */
public class SFRTextView extends AppCompatTextView
{
	public SFRTextView(Context context)
	{
		super(context);
	}

	public SFRTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SFRTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * True when the laid-out text shows an ellipsis on any line; false before the first layout.
	 */
	public boolean isEllipsized()
	{
		Layout layout = getLayout();
		if (layout == null)
		{
			return false;
		}
		for (int line = 0; line < layout.getLineCount(); line++)
		{
			if (layout.getEllipsisCount(line) > 0)
			{
				return true;
			}
		}
		return false;
	}
}

package com.welvelia.android.theme.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts: a short message shown over the current screen.
 */
public final class ThemedToast
{
	private ThemedToast()
	{
	}

	public static Toast makeText(Context context, CharSequence text, int duration)
	{
		return Toast.makeText(context, text, duration);
	}

	public static Toast makeText(Context context, int resId, int duration)
	{
		return Toast.makeText(context, resId, duration);
	}
}

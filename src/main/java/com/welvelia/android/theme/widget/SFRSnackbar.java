package com.welvelia.android.theme.widget;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's snackbar: a Material snackbar that tells its Callback when it is dismissed, and that
 * is shown only in a context where snackbars are enabled.
 */
public class SFRSnackbar
{
	/** Told when the snackbar it was given to goes away. */
	public interface Callback
	{
		void onSnackbarDismissed();
	}

	private static final Map<Context, Boolean> ENABLED = new WeakHashMap<>();

	private final Snackbar snackbar;

	private SFRSnackbar(Snackbar snackbar)
	{
		this.snackbar = snackbar;
	}

	/** Enables or disables snackbars in this context (an activity); enabled unless set. */
	public static void setEnabled(Context context, boolean enabled)
	{
		synchronized (ENABLED)
		{
			ENABLED.put(context, enabled);
		}
	}

	/**
	 * Shows text on a snackbar anchored to view; null when snackbars are disabled in its context.
	 */
	public static SFRSnackbar show(View view, CharSequence text, final Callback callback)
	{
		synchronized (ENABLED)
		{
			if (Boolean.FALSE.equals(ENABLED.get(view.getContext())))
			{
				return null;
			}
		}
		Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);
		snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>()
		{
			@Override
			public void onDismissed(Snackbar bar, int event)
			{
				if (callback != null)
				{
					callback.onSnackbarDismissed();
				}
			}
		});
		snackbar.show();
		return new SFRSnackbar(snackbar);
	}

	public boolean isShown()
	{
		return snackbar.isShown();
	}

	public void hide()
	{
		snackbar.dismiss();
	}
}

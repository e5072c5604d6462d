package intent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Compat class for {@link PendingIntent}.
 *
 */
public abstract class PendingIntentCompat {

	// ==========================================================================
	// Public Class Methods
	// ==========================================================================

	/**
	 * Same as {@link PendingIntent#getBroadcast(Context, int, Intent, int)} but always
	 * adds the FLAG_IMMUTABLE flag to the given flags.
	 *
	 * @param context    the context of the application package from which the current
	 *                   Intent is being sent.
	 * @param requestCode private request code for the sender.
	 * @param intent     the Intent of the broadcast which this PendingIntent will
	 *                   execute.
	 * @param flags      may be
	 *                   {@link PendingIntent#FLAG_ONE_SHOT},
	 *                   {@link PendingIntent#FLAG_NO_CREATE},
	 *                   {@link PendingIntent#FLAG_CANCEL_CURRENT},
	 *                   {@link PendingIntent#FLAG_UPDATE_CURRENT}, or any of the flags as supported by
	 *                   {@link Intent#fillIn}
	 *                   to control which unspecified parts of the intent that can be supplied when
	 *                   the actual send happens.
	 * @return Returns an existing or new PendingIntent matching the given
	 * parameters. May return null only if FLAG_NO_CREATE has been
	 * supplied.
	 */
	public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent,
			int flags)
	{
		// FLAG_IMMUTABLE prevents the sender from changing the intent, so fillIn-style flags given
		// by the caller cannot alter it when the intent is sent.
		return PendingIntent.getBroadcast(context, requestCode, intent, withImmutableFlag(flags));
	}

	private static int withImmutableFlag(int flags) {
		// 67108864 is 1 << 26. OR-ing keeps every caller flag and changes nothing if the bit is
		// already set.
		return flags | 67108864; // Add the immutable flag.
	}
}

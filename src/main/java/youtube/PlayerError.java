/*
 * Maps the player's numeric error strings to constants, where one constant may cover several
 * codes.
 */
package youtube;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Possible YouTube player errors as represented by the player in YouTube's
 * IFrame API.
 */
public enum PlayerError {

	InvalidParam("2"),
	HTML5Error("5"),
	VideoNotFound("100", "105"),
	NotEmbeddable("101"),
	/**
	 * Unknown has no codes, so the lookup never matches it and returns it only as the fallback.
	 */
	Unknown();

	private final String[] mJavascriptCodes;

	PlayerError(final String... jsCodes) {
		mJavascriptCodes = jsCodes;
	}

	@NonNull
	public static PlayerError fromJavascriptCode(@Nullable final String code) {
		if (code != null) {
			for (final PlayerError val : values()) {
				for (final String jsCode : val.mJavascriptCodes) {
					if (code.equals(jsCode)) {
						return val;
					}
				}
			}
		}
		return Unknown;
	}
}

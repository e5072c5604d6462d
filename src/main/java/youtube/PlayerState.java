package youtube;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Possible YouTube player states as represented by the player in YouTube's
 * IFrame API.
 */
public enum PlayerState {

	/**
	 * Codes are the API's numeric states as strings, so "1" gives Playing. Null or unmatched input
	 * gives Unknown.
	 */
	Unstarted("-1"),
	Ended("0"),
	Playing("1"),
	Paused("2"),
	Buffering("3"),
	Queued("5"),
	Unknown("unknown");

	private String mJavascriptCode;

	PlayerState(String jsCode) {
		mJavascriptCode = jsCode;
	}

	@NonNull
	public static PlayerState fromJavascriptCode(@Nullable String code) {
		if (code != null) {
			for (PlayerState val : values()) {
				if (code.equals(val.mJavascriptCode)) {
					return val;
				}
			}
		}
		return Unknown;
	}
}

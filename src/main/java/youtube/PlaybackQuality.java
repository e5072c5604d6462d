/*
 * Maps the player's playback-quality strings to constants and back, and falls back to Unknown for
 * null or unmatched strings.
 */
package youtube;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Possible YouTube playback qualities as represented by the player in
 * YouTube's IFrame API.
 */
public enum PlaybackQuality {

	TINY("tiny"),
	SMALL("small"),
	MEDIUM("medium"),
	LARGE("large"),
	HD720("hd720"),
	HD1080("hd1080"),
	HD1440("hd1440"),
	HD2160("hd2160"),
	HighRes("highres"),
	Auto("auto"),
	Default("default"),
	Unknown("unkwnon");

	private String mJavascriptCode;

	PlaybackQuality(String jsCode) {
		mJavascriptCode = jsCode;
	}

	public String getJavascriptCode() {
		return mJavascriptCode;
	}

	@NonNull
	public static PlaybackQuality fromJavascriptCode(@Nullable String code) {
		if (code != null) {
			for (PlaybackQuality val : values()) {
				// The match is exact and case-sensitive, so "HD720" does not match "hd720".
				if (code.equals(val.mJavascriptCode)) {
					return val;
				}
			}
		}
		return Unknown;
	}
}

package youtube;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.monitor.AppStringIds;
import vallelix.YouTubePlayerHandler;
import logging.Log2;

/**
 * This view behaves somewhat like a VideoView with the exception of loads videos
 * from YouTube. This class utilizes the native Android WebView as well as the
 * YouTube IFrame API. Apps can include this in their UI to expose some level of
 * video playback functionality.
 */
public class YouTubePlayerView extends FrameLayout {

	// Public interface

	public interface QualitiesCallback {

		void onReceiveValue(Object value);
	}

	// Private properties
	private final String			logTag		= this.getClass().getSimpleName();
	/**
	 * This is replaced on every successful initPlayer and stays null until the first loadVideo.
	 * Every control is a no-op while it is null.
	 */
	private WebView					webView;
	/**
	 * Set on the first layout pass and never cleared.
	 */
	private boolean					playerReady	= false;
	/**
	 * The host taken from playerVars.origin. URLs to this host are left for the WebView to load.
	 */
	private String					origin;
	private final YouTubePlayerHandler defaultHandler;
	/**
	 * Never null, because setYoutubePlayerViewHandler falls back to defaultHandler.
	 */
	private YouTubePlayerHandler eventHandler;

	public YouTubePlayerView(Context ctxt) {
		super(ctxt);
		defaultHandler = new YouTubePlayerHandler();
		eventHandler = defaultHandler;
	}

	/**
	 *
	 * @return the WebView used within this instance of the player.
	 */
	@Nullable
	public WebView getWebView() {
		return webView;
	}

	private WebView createWebView() {
		final WebView webView = new WebView(getContext());

		final WebSettings ws = webView.getSettings();
		ws.setUserAgentString( "iphone" );
		ws.setJavaScriptEnabled( true );
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// This lets playVideo() called from script start playback without a tap.
		ws.setMediaPlaybackRequiresUserGesture(false);
		// Returning true consumes every touch, so the WebView itself never receives touch input.
		// performClick still fires for click and accessibility handling.
		webView.setOnTouchListener((view, motionEvent) -> {
			view.performClick();
			return true;
		});
		return webView;
	}

	private String readRawResource(Context context, int resource_id)
	{
		InputStream source = context.getResources().openRawResource(resource_id);
		InputStreamReader reader = new InputStreamReader(source);
		BufferedReader buffReader = new BufferedReader(reader);

		StringBuilder text = new StringBuilder();
		String line;
		try {
			// A newline is appended after each line, so the result always ends with one. An
			// IOException yields null, which initPlayer treats as failure.
			while ((line = buffReader.readLine()) != null) {
				text.append(line);
				text.append("\n");
			}
		} catch (IOException ioe) {
			return null;
		} finally {
			try {
				buffReader.close();
			} catch (IOException ignored) {
			}
		}
		return text.toString();
	}

	private boolean isAllowedUrl(Uri uri) {
		String uriStr = uri.toString();
		Pattern youtubePattern = Pattern.compile("^http(s)://(www.)youtube.com/embed/(.*)$");
		Pattern googleDoubleClick = Pattern.compile("^http(s)://pubads.g.doubleclick.net/pagead/conversion/(.*)$");
		Pattern googleAccount = Pattern.compile("^http(s)://accounts.google.com/o/oauth2/(.*)$");
		Pattern googleApi = Pattern.compile("^https://content.googleapis.com/static/proxy.html(.*)$");

		// URLs that match none of these patterns are opened through an ACTION_VIEW intent, outside
		// this view.
		boolean accept = youtubePattern.matcher(uriStr).matches() ||
				googleDoubleClick.matcher(uriStr).matches() ||
				googleAccount.matcher(uriStr).matches() ||
				googleApi.matcher(uriStr).matches();

		// Launch external app
		if (!accept) {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(intent);
		}
		return accept;
	}

	private void handlePlayerCallback(Uri uri) {
		String code = uri.getHost();
		Log.v(logTag, code);

		Set<String> argSet = uri.getQueryParameterNames();
		String data = null;
		if (argSet.contains("data")) {
			data = uri.getQueryParameter("data");
		}
		double duration = 0.0;
		if (argSet.contains("duration")) {
			duration = Double.valueOf(uri.getQueryParameter("duration"));
		}
		// Handle the callback.
		if (code == null) {
			return;
		}
		// Unrecognised event names fall through the switch and are ignored.
		switch (code) {
			case "onReady":
				eventHandler.onReady(this, duration);
				break;
			case "onStateChange":
				PlayerState state = PlayerState.fromJavascriptCode(data);
				Log2.info(logTag, "Player state changed = " + state);
				eventHandler.onStateChange(this, state);
				break;
			case "onPlaybackQualityChange":
				PlaybackQuality quality = PlaybackQuality.fromJavascriptCode(data);
				eventHandler.onPlaybackQualityChange(this, quality);
				break;
			case "onError":
				// Errors and play times without data are dropped. State and quality events still
				// fire, with missing data mapped to Unknown.
				if (data != null) {
					PlayerError error = PlayerError.fromJavascriptCode(data);
					eventHandler.onError(this, error);
				}
				break;
			case "onPlayTime":
				if (data != null) {
					float time = Float.valueOf(data);
					eventHandler.onPlayTime(this, time);
				}
				break;
		}
	}

	/**
	 * Initializes the player with the underlying WebView.
	 *
	 * @return true if the player was initialized.
	 */
	private boolean initPlayer(JSONObject playerParams) {
		// Create event callback parameters.
		JSONObject eventsJSON = new JSONObject();
		try {
			// Keys are IFrame API event names; the values are passed to the page unchanged.
			eventsJSON.put("onReady", "onReady");
			eventsJSON.put("onStateChange", "onStateChange");
			eventsJSON.put("onPlaybackQualityChange", "onPlaybackQualityChange");
			eventsJSON.put("onError", "onPlayerError");
		} catch (JSONException e) {
			Log.e(logTag, "Failed to initialize player callbacks: " + e.getLocalizedMessage());
			return false;
		}

		// Add event callback parameters to player parameter object.
		try {
			// Merging with an empty object makes a shallow copy, so the puts below leave the
			// caller's object alone. Nested objects are still shared.
			playerParams = mergeJson(playerParams, new JSONObject());
			// Set defaults in case they were not defined by the developer.
			if (!playerParams.has("height")) {
				playerParams.put("height", "100%");
			}
			if (!playerParams.has("width")) {
				playerParams.put("width", "100%");
			}
			playerParams.put("events", eventsJSON);
		} catch (JSONException e) {
			Log.e(logTag, "Failed to finish initialization of player params: "
					+ e.getLocalizedMessage());
			return false;
		}

		if (playerParams.has("playerVars")) {
			try {
				// Only origin is read from this copy; playerVars go to the page unchanged.
				JSONObject playerVars = mergeJson(playerParams.getJSONObject("playerVars"), new JSONObject());
				if (!playerVars.has("origin")) {
					// Cleared so that an origin from a previous load does not carry over.
					origin = null;
				} else {
					String originValue = playerVars.getString("origin");
					String originHost = Uri.parse(originValue).getHost();
					origin = originHost != null ? originHost : originValue;
				}
			} catch (JSONException e) {
				Log.e(logTag, "Failed to finalize player vars: " + e.getLocalizedMessage());
				return false;
			}
		} else {
			// If no player vars were specified, use defaults.
			try {
				playerParams.put("playerVars", new JSONObject());
			} catch (JSONException e) {
				Log.e(logTag, "Failed to add default player vars: " + e.getLocalizedMessage());
				return false;
			}
		}
		// Remove previous WebView from parent if applicable.
		removeFromParent(webView);
		if (webView != null) {
			webView.destroy();
		}

		// This must run before the first WebView in the process exists; after that it throws
		// IllegalStateException, which is logged and ignored. The pid suffix gives each process
		// its own data directory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			try {
				WebView.setDataDirectorySuffix(String.valueOf(android.os.Process.myPid()));
			} catch (IllegalStateException ise) {
				Log2.warning(logTag, "Can't set data directory suffix: WebView already initialized");
			}
		}
		// The previous WebView was detached just above, so repeated loads leave a single WebView
		// in this layout.
		webView = createWebView();
		addView(webView);
		final String videoPage = readRawResource( getContext(), AppStringIds.appNameStringId );
		if (videoPage == null) {
			return false;
		}
		// The page template must hold exactly one %s for the JSON parameters. Any other literal %
		// must be written as %% or format throws.
		String html = String.format(videoPage, playerParams.toString());
		if (webView != null) {
			webView.setWebChromeClient(new WebChromeClient() {
			});
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					Log2.debug(logTag, "URL : " + url);
					Uri uri = Uri.parse(url);
					boolean ok = false;

					// Returning false lets the WebView load the URL itself; returning true means
					// the URL was handled here.
					if (uri.getHost() != null && origin != null && uri.getHost().equals(origin)) {
						ok = false;
					} else if (uri.getScheme() != null) {
						// ytplayer: URLs carry player events and are consumed, never loaded.
						if (uri.getScheme().equals("ytplayer")) {
							handlePlayerCallback(uri);
							ok = true;
						} else if (uri.getScheme().startsWith("http")) {
							ok = !isAllowedUrl(uri);
						}
					}
					return ok;
				}
			});
			webView.loadDataWithBaseURL("https://www.video-portal.example", html, "text/html", "UTF-8", null);
		}
		return true;
	}

	// Helpers

	/**
	 * Merge override JSON into the given base JSON object.
	 *
	 * Values will not be merged, and will instead be overridden if they exist in both objects.
	 * For instance, if baseJson's value for a key is a JSONObject, and overrideJson's value for the
	 * same key is a string, baseJson will receive the string value.
	 *
	 * @param baseJson JSONObject to be overridden.
	 * @param overrideJson JSONObject to receive values from.
	 * @return a new JSONObject, containing combined values of baseJson and overrideJson.
	 * @throws JSONException
	 */
	private JSONObject mergeJson(JSONObject baseJson, JSONObject overrideJson) throws JSONException {
		// Keys in overrideJson win over baseJson. Values are copied by reference, not deep-cloned.
		JSONObject mergedJson = new JSONObject();
		if (baseJson.length() > 0) {
			Iterator<String> keys = baseJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				mergedJson.put(key, baseJson.get(key));
			}
		}

		if (overrideJson.length() > 0) {
			Iterator<String> keys = overrideJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				mergedJson.put(key, overrideJson.get(key));
			}
		}

		return mergedJson;
	}

	/**
	 * Removes the specified <code>webView</code> from it's parent view if applicable.
	 *
	 * @param webView to be removed.
	 */
	private void removeFromParent(WebView webView) {
		if (webView != null) {
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
		}
	}

	/**
	 * For programmatically setting the playback quality for the player.
	 *
	 * @param playbackQuality
	 */
	private void setPlaybackQuality(PlaybackQuality playbackQuality) {
		if (webView != null) {
			// The code is placed between single quotes; no PlaybackQuality code contains one.
			String code = String.format("player.setPlaybackQuality('%s')",
					playbackQuality.getJavascriptCode());
			webView.evaluateJavascript(code, null);
		}
	}

	/**
	 * For fetching the available playback qualities for the current video.
	 *
	 * @param callback called when the available qualities are retrieved form the player.
	 */
	public void fetchAvailableQualities(final YouTubePlayerView.QualitiesCallback callback) {
		if (webView != null) {
			final String function = "player.getAvailableQualityLevels().toString();";
			webView.evaluateJavascript(function, result -> {
				if (callback != null) {
					List<PlaybackQuality> qualities = new ArrayList<>();
					if (result != null) {
						// evaluateJavascript returns the value JSON-encoded. For example,
						// "\"hd720,medium\"" becomes [HD720, MEDIUM], and unrecognised entries map
						// to Unknown.
						String[] rawQualities = result.replace("\"", "").split(",");
						for (String rawQuality : rawQualities) {
							qualities.add(PlaybackQuality.fromJavascriptCode(rawQuality));
						}
					}
					// The list reaches the caller as an Object through QualitiesCallback.
					callback.onReceiveValue(qualities);
				}
			});
		}
	}

	// Public interface

	/**
	 * Starts playing the specified YouTube video.
	 *
	 * @param videoId   id of the video to be played.
	 * @param playerVars optional JSONObject defining playerVars. Can be null.
	 * @return true if player was initialized successfully.
	 */
	public boolean loadVideo(String videoId, JSONObject playerVars) {
		// A null videoId returns false and leaves the current player untouched.
		if (videoId != null) {
			if (playerVars == null) {
				playerVars = new JSONObject();
			}

			JSONObject params = new JSONObject();
			try {
				params.put("videoId", videoId);
				params.put("playerVars", playerVars);
				return initPlayer(params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	// Player controls
	public void mute() {
		if (webView != null) {
			// A javascript: URL runs the script in the loaded page without navigating away.
			webView.loadUrl("javascript: player.mute();\n", null);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		Log2.debug(logTag, changed + " " + left + " " + top + " " + right + " " + bottom);
		playerReady = true;
	}

	public void play()
	{
		if (webView != null) {

			// Before the first layout pass this view has no size. It and the WebView are sized to
			// the parent's measured size so the player has an area when playback starts.
			if (!playerReady && getParent() != null)
			{
				ViewParent parent = getParent();
				if (parent instanceof View)
				{
					View parentView = (View) parent;
					int childWidth = parentView.getMeasuredWidth();
					int childHeight = parentView.getMeasuredHeight();
					webView.layout(0, 0, childWidth, childHeight);
					layout(0, 0, childWidth, childHeight);
				}
			}

			webView.loadUrl("javascript: player.playVideo();\n", null);
		}
	}

	public void stop() {
		if (webView != null) {
			HashMap<String, String> additionalHttpHeaders =
					new HashMap<String, String>();
			webView.loadUrl("javascript: player.stopVideo();\n",
					additionalHttpHeaders
			);
		// The WebView is detached, but the field still refers to it, so later controls keep acting
		// on it.
		removeView(webView);
		}
	}

	public void setYoutubePlayerViewHandler(YouTubePlayerHandler eventHandler) {
		// null restores the default handler.
		if (eventHandler != null) {
			this.eventHandler = eventHandler;
		} else {
			this.eventHandler = defaultHandler;
		}
	}
}

package model;

import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's message action (a button under a message): a reply, a URL to open or
 * a postback, as the server sends
 * it.
 */
public class Action {
    /** "reply", "url" or "postback". */
    public String type;
    public String title;
    public String value;
    /** The text sent back when the action is a reply. */
    public String content;
    public String metadata;
    public String callToAction;
    public long messageId;
    public String url;
    /** Where a URL opens: "webview" or "browser". */
    public String target;
    /** "full", "tall" or "compact". */
    public String webViewHeight;

    public static Action fromJson(JSONObject json) {
        Action action = new Action();
        action.type = json.optString("type", "reply");
        action.title = json.optString("title", null);
        action.value = json.optString("value", null);
        action.content = json.optString("payload", action.title);
        action.metadata = json.has("metadata") ? String.valueOf(json.opt("metadata")) : null;
        action.callToAction = json.optString("call_to_action", null);
        action.url = json.optString("url", null);
        action.target = json.optString("target", null);
        action.webViewHeight = json.optString("webview_height", null);
        return action;
    }
}

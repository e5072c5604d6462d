package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the chat SDK's structured message content: a card or quick-reply body with its
 * header, footer, link, actions and the
 * attachment it shows, or a web page to open.
 */
public class MessageContent {
    public String header;
    public String footer;
    public String linkUrl;
    public String linkTitle;
    public String attachmentId;
    public ArrayList<Action> actions = new ArrayList<>();
    public boolean textInputDisabled;
    public boolean autoOpen;
    public String url;
    public String target;
    public String webViewHeight;
    public String type;
    /** The page opens in the browser rather than in the chat's web view. */
    public boolean openExternally;

    public static MessageContent fromJson(JSONObject json) {
        MessageContent content = new MessageContent();
        if (json == null) {
            return content;
        }
        content.type = json.optString("type", null);
        content.header = json.optString("title", null);
        content.footer = json.optString("subtitle", null);
        content.linkUrl = json.optString("link_url", null);
        content.linkTitle = json.optString("link_title", null);
        content.attachmentId = json.optString("attachment_id", null);
        content.textInputDisabled = json.optBoolean("disable_text_input", false);
        content.autoOpen = json.optBoolean("auto_open", false);
        content.url = json.optString("url", null);
        content.target = json.optString("target", null);
        content.webViewHeight = json.optString("webview_height", null);
        content.openExternally = "browser".equals(content.target);
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    content.actions.add(Action.fromJson(item));
                }
            }
        }
        return content;
    }
}

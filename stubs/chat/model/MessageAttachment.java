package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the chat SDK's message attachment: a file or image of a message, as the server
 * lists it, or picked on the device and about
 * to be sent (then with its bytes).
 */
public class MessageAttachment {
    public String id;
    public String url;
    public String fileName;
    public String mimeType;
    public String extension;
    /** The multipart field the bytes go in when sent. */
    public String fieldName;
    public byte[] bytes;
    public int width;
    public int height;
    public boolean expandable;

    public static MessageAttachment fromJson(JSONObject json) {
        MessageAttachment a = new MessageAttachment();
        a.id = json.optString("id", null);
        a.url = json.optString("url", null);
        a.fileName = json.optString("filename", null);
        a.mimeType = json.optString("content_type", null);
        a.width = json.optInt("width", 0);
        a.height = json.optInt("height", 0);
        a.expandable = json.optBoolean("expandable", false);
        if (a.fileName != null && a.fileName.lastIndexOf('.') >= 0) {
            a.extension = a.fileName.substring(a.fileName.lastIndexOf('.') + 1);
        }
        return a;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("filename", fileName);
        json.put("content_type", mimeType);
        return json;
    }

    public String getName() {
        return fileName;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isExpandable() {
        return expandable;
    }

    /** Taller than wide: shown in the large bubble. */
    public boolean isLarge() {
        return height > width;
    }
}

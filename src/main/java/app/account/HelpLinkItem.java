/*
 * Holds the data for one help-menu entry and turns it into a UiText for display. The entry carries
 * resource or plain text, a title and summary, a click listener, flags and a style. Its fields are
 * public and can be set directly after construction.
 */
package app.account;

import android.view.View;

import app.appointment.slot.UiText;

public class HelpLinkItem {
    public boolean enabled = false;
    public View.OnClickListener clickListener;
    public boolean selectable;
    public int style;
    public String summary;
    public String text;
    public int textRes;
    public String title;
    public boolean visible = false;

    /**
     * Delegates to the full constructor with style 0.
     */
    public HelpLinkItem(int textRes, boolean selectable, View.OnClickListener clickListener, String title, String summary) {
        this(textRes, selectable, clickListener, 0, title, summary);
    }

    public HelpLinkItem(int textRes, boolean selectable, View.OnClickListener clickListener, int style, String title, String summary) {
        this.textRes = textRes;
        this.selectable = selectable;
        this.clickListener = clickListener;
        this.style = style;
        this.title = title;
        this.summary = summary;
    }

    /**
     * A positive textRes wins over text, so an item built with a resource id shows that resource
     * even if text is assigned later. With textRes 0 and text null, the result is null.
     */
    public UiText toDisplayItem() {
        int textRes = this.textRes;
        if (textRes > 0) {
            return new UiText.ResourceString(textRes);
        }
        String text = this.text;
        if (text != null) {
            return new UiText.PlainText(text);
        }
        return null;
    }
}

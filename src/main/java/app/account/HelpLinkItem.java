package app.account;

import android.view.View;

import app.appointment.slot.UiText;

public class HelpLinkItem {
    /**
     * enabled and visible start false; no constructor sets them.
     */
    public boolean enabled = false;
    public View.OnClickListener clickListener;
    public boolean selectable;
    public int style;
    public String summary;
    public String text;
    public int textRes;
    public String title;
    public boolean visible = false;

    public HelpLinkItem(int textRes2, boolean selectable2, View.OnClickListener clickListener2, String title2, String summary2) {
        // Uses style 0.
        this(textRes2, selectable2, clickListener2, 0, title2, summary2);
    }

    public HelpLinkItem(int textRes2, boolean selectable2, View.OnClickListener clickListener2, int style2, String title2, String summary2) {
        this.textRes = textRes2;
        this.selectable = selectable2;
        this.clickListener = clickListener2;
        this.style = style2;
        this.title = title2;
        this.summary = summary2;
    }

    public UiText toDisplayItem() {
        int i = this.textRes;
        // A positive resource id takes precedence over text, and null is returned when neither is
        // set. The constructors never set text.
        if (i > 0) {
            return new UiText.ResourceString(i);
        }
        String str = this.text;
        if (str != null) {
            return new UiText.PlainText(str);
        }
        return null;
    }
}

/*
 * Holds five display strings that are set once through the constructor and exposed only through
 * getters, since there are no setters. The constructor stores its arguments without checks, so any
 * of the five may be null.
 */
package content.blocks;

public final class TextBundle {
    private String title;
    private String subtitle;
    private String footer;
    private String label;
    private String hint;

    public TextBundle(String title, String subtitle, String footer, String label, String hint) {
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
        this.label = label;
        this.hint = hint;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getHint() {
        return this.hint;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getFooter() {
        return this.footer;
    }
}

package app.compose.state;

import androidx.compose.runtime.Composer;

public abstract class ComposeItem {
    private final boolean enabled;

    public ComposeItem() {
        // Nothing here changes it, so every item reports enabled.
        this.enabled = true;
    }

    /**
     * Overriding getText changes the label too.
     */
    public String getLabel() {
        return this.getText();
    }

    public abstract String getSubtitle();

    public boolean isEnabled() {
        return this.enabled;
    }

    public abstract void render(ScreenController controller, Composer composer, int changed);

    public abstract String getText();
}

package icontext;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import design.theme.DesignTheme;

public enum IconSize {
    SMALL,
    MEDIUM,
    LARGE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Call only inside composition. Every branch closes the replace group it opens, even before
     * the throw, so groups stay balanced; keep that when adding sizes.
     */
    public final float toDp(Composer $composer, int $changed) {
        $composer.startReplaceGroup(451642052);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(451642052, $changed, -1, "com.welvelia.android.design.composable.text.IconSize.toDp (DesignIconText.kt:32)");
        }

        float size;
        switch (this) {
            case LARGE:
                $composer.startReplaceGroup(236321581);
                size = DesignTheme.INSTANCE.getDimens($composer, 6).iconLarge();
                $composer.endReplaceGroup();
                break;
            case MEDIUM:
                $composer.startReplaceGroup(236319950);
                size = DesignTheme.INSTANCE.getDimens($composer, 6).iconMedium();
                $composer.endReplaceGroup();
                break;
            case SMALL:
                $composer.startReplaceGroup(236318317);
                size = DesignTheme.INSTANCE.getDimens($composer, 6).iconSmall();
                $composer.endReplaceGroup();
                break;
            // Reached only by a constant with no case above; it closes its group, then throws.
            default:
                $composer.startReplaceGroup(236316786);
                $composer.endReplaceGroup();
                throw new NoWhenBranchMatchedException();
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        $composer.endReplaceGroup();
        return size;
    }
}

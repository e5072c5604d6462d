package design.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Entry point for theme values during composition. Each getter returns the value provided by the
 * nearest enclosing composition local, so results follow that provider rather than a fixed scheme.
 */
public final class DesignTheme {
    public static final int stable = 0;

    private DesignTheme() {
    }

    public static final DesignTheme INSTANCE = new DesignTheme();

    public DesignColors getColors(Composer composer, int i) {
        // The start and end replace-group calls must stay paired on every path. A return or throw
        // between them would leave the composer's group stack unbalanced.
        composer.startReplaceGroup(-638610659);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-638610659, i, -1, "com.welvelia.android.design.theme.DesignTheme.<get-colors> (DesignTheme.kt:32)");
        }
        // Reading through consume ties this call site to the local, so it recomposes when the
        // provided colors change.
        DesignColors designColors = (DesignColors) composer.consume(DesignColorsLocal.getLocalDesignColors());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return designColors;
    }

    public DesignDimens getDimens(Composer composer, int i) {
        composer.startReplaceGroup(1395106475);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1395106475, i, -1, "com.welvelia.android.design.theme.DesignTheme.<get-dimens> (DesignTheme.kt:36)");
        }
        // Same pattern as getColors; keep the group key identical in the start and trace calls.
        DesignDimens designDimens = (DesignDimens) composer.consume(DesignDimensLocal.getLocalDesignDimens());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return designDimens;
    }

    public DesignTypography getTypography(Composer composer, int i) {
        composer.startReplaceGroup(-1013603682);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1013603682, i, -1, "com.welvelia.android.design.theme.DesignTheme.<get-typography> (DesignTheme.kt:40)");
        }
        DesignTypography designTypography = (DesignTypography) composer.consume(DesignTypographyLocal.getLocalDesignTypography());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return designTypography;
    }
}

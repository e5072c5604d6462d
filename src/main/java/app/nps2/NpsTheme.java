package app.nps2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Singleton accessors for composition-local theme values. Each reads through the Composer, so it
 * must run during composition.
 */
public final class NpsTheme {
    public static final NpsTheme INSTANCE = new NpsTheme();

    private NpsTheme() {}

    /**
     * Returns the value from the nearest color-scheme provider, and the cast throws
     * ClassCastException if another type was provided. The changed argument only feeds tracing.
     */
    public final NpsColorScheme getColorScheme(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-147082424, changed, -1, "com.dalrera.android.services.core.ui.nps.NpsTheme.<get-colorScheme> (NpsTheme.kt:27)");
        }
        // The lookup sits between trace start and end, so it is attributed to this getter's trace
        // event.
        NpsColorScheme colorScheme = (NpsColorScheme) composer.consume(NpsThemeLocals.getLocalColorScheme());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return colorScheme;
    }

    /**
     * Typography, dimensions, shapes and displays follow the same consume-and-cast pattern, each
     * against its own local.
     */
    public final ServiceProviderJunitExtension getTypography(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1855625879, changed, -1, "com.dalrera.android.services.core.ui.nps.NpsTheme.<get-typography> (NpsTheme.kt:35)");
        }
        ServiceProviderJunitExtension typography = (ServiceProviderJunitExtension) composer.consume(NpsThemeLocals.getLocalTypography());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return typography;
    }

    public final BaseWebService getDimensions(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-213818805, changed, -1, "com.dalrera.android.services.core.ui.nps.NpsTheme.<get-dimensions> (NpsTheme.kt:43)");
        }
        BaseWebService dimensions = (BaseWebService) composer.consume(NpsThemeLocals.getLocalDimensions());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return dimensions;
    }

    public final NpsShapes getShapes(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1755161114, changed, -1, "com.dalrera.android.services.core.ui.nps.NpsTheme.<get-shapes> (NpsTheme.kt:51)");
        }
        NpsShapes shapes = (NpsShapes) composer.consume(NpsThemeLocals.getLocalShapes());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return shapes;
    }

    public final ContextProvider getDisplays(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1827912793, changed, -1, "com.dalrera.android.services.core.ui.nps.NpsTheme.<get-displays> (NpsTheme.kt:56)");
        }
        ContextProvider displays = (ContextProvider) composer.consume(NpsThemeLocals.getLocalDisplays());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return displays;
    }
}

/*
 * Singleton Compose body that emits a fixed-size progress indicator: invoke unboxes the composer
 * and change flags, and renderLambda either skips the group or emits the indicator between
 * optional trace markers.
 */
package app.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class LoadingLambda implements Function2 {
    public static final LoadingLambda INSTANCE = new LoadingLambda();

    LoadingLambda() {}

    public final void renderLambda(Composer composer, int i) {
        // Skips the group when i & 3 is 2 and the composer is skipping, e.g. i = 2; any other low
        // bits, such as i = 0, emit the indicator.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    136304079,
                    i,
                    -1,
                    "com.welvelia.android.theme.compose.custom.ComposableSingletons$SelfcareLoadingForFragmentKt.lambda$136304079.<anonymous> (SelfcareLoadingForFragment.kt:17)");
        }
        // One value sizes both dimensions, so the indicator is a 50 by 50 dp square.
        float f = 50;
        // Mask 62 is 2+4+8+16+32, bits 1 to 5, so under Compose's default-mask convention every
        // argument after the modifier takes its default and the zero placeholders are not used.
        ComposeCalls.CircularProgressIndicator(
                ComposeCalls.requiredSize(
                        Modifier.Companion,
                        ComposeCalls.Dp(f),
                        ComposeCalls.Dp(f)),
                0L,
                0.0f,
                0L,
                0,
                0.0f,
                composer,
                0,
                62);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderLambda((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}

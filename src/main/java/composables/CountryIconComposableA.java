/*
 * Stateless composable body that draws the country icon tinted with the theme's on-surface colour;
 * the Compose runtime calls invoke with a Composer and change flags, and invoke forwards them to
 * Content.
 */
package composables;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;

import app.resources.DrawableIds2;
import app.ui.components.ComposeCalls;
import kotlin.Unit;

import kotlin.jvm.functions.Function2;

final class CountryIconComposableA implements Function2 {
    public static final CountryIconComposableA INSTANCE = new CountryIconComposableA();

    CountryIconComposableA() {
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The second argument arrives boxed as a Number and is unboxed to the change-flag int that
        // Content expects.
        Content((Composer) p1, ((Number) p2).intValue());
        return Unit.INSTANCE;
    }

    public final void Content(Composer $composer, int $changed) {
        // Runs the body unless the low two flag bits equal 2 and the composer is skipping; e.g.
        // changed 2 with skipping true jumps to skipToGroupEnd, while changed 0 always draws.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-56468930, $changed, -1, "com.welvelia.android.selfcare.views.conso.roaming.country.ComposableSingletons$CountrySelectionScreenKt.lambda$-56468930.<anonymous> (CountrySelectionScreen.kt:194)");
            }
            ComposeCalls.Icon(PainterResources_androidKt.painterResource(DrawableIds2.countryIcon, $composer, 0), null, null, ComposeCalls.getOnSurface(MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable)), $composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }
}

/*
 * Composable body that wraps the red label content in the app theme. HelpApplicationsComposables
 * wraps the shared instance under key 1865947057 and hands it out.
 */
package app.help;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.theme2.ApplicationsThemeKt;

final class ApplicationsLambda implements Function2 {

    public static final ApplicationsLambda instance = new ApplicationsLambda();

    public final void render(Composer composer, int i) {
        // Renders unless the changed bits (i & 3) equal 2 and the composer allows skipping; in
        // that case skipToGroupEnd keeps the previous output.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1865947057, i, -1, "com.welvelia.android.selfcare.views.help.fragment.ComposableSingletons$HelpApplicationsFragmentKt.lambda$1865947057.<anonymous> (HelpApplicationsFragment.kt:57)");
            }
            ApplicationsThemeKt.SelfcareTheme(false, HelpApplicationsComposables.instance.getRedLabelLambda(), composer, 48, 1);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Unboxes the composer and the changed flags from the generic arguments and always returns
        // Unit.
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}

/*
 * Composable body that draws one ApplicationView labelled "RED". HelpApplicationsComposables wraps
 * the shared instance under key 548119214, and ApplicationsLambda renders it inside the theme.
 */
package app.help;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.application.ApplicationViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

final class RedLabelLambda implements Function2 {

    public static final RedLabelLambda instance = new RedLabelLambda();

    public final void render(Composer composer, int i) {
        // Same skip rule as ApplicationsLambda: if the changed bits equal 2 and the composer may
        // skip, the previous output is kept.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(548119214, i, -1, "com.welvelia.android.selfcare.views.help.fragment.ComposableSingletons$HelpApplicationsFragmentKt.lambda$548119214.<anonymous> (HelpApplicationsFragment.kt:58)");
            }
            ApplicationViewKt.ApplicationView("RED", null, null, composer, 6, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}

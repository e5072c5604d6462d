/*
 * Holds one shared composable lambda that draws HelpDebugWebServicesScreen. It is created once at
 * class load and handed out through getHelpDebugLambda. The holder's int overload does the work:
 * it skips when the composer says the inputs are unchanged, and otherwise wraps the screen call in
 * trace start and end events while tracing is active.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons instance = new ComposableSingletons();
    /**
     * Built once; the same numeric key is passed to traceEventStart below.
     */
    private static Function2<Composer, Integer, Object> helpDebugLambda = ComposableLambdaKt.composableLambdaInstance(1260748254, false, ComposableLambdaHolder.instance);

    public final Function2<Composer, Integer, Object> getHelpDebugLambda() {
        return helpDebugLambda;
    }

    static final class ComposableLambdaHolder implements Function2<Composer, Integer, Unit> {
        public static final ComposableLambdaHolder instance = new ComposableLambdaHolder();

        @Override
        public Unit invoke(Composer composer, Integer num) {
            // Unboxes the changed flags for the int overload and returns Unit, as Function2
            // requires.
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            // When the low two bits of the changed flags equal 2 and the composer is skipping,
            // skipToGroupEnd is called instead of drawing the screen.
            if ((i & 3) != 2 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1260748254, i, -1, "com.welvelia.android.selfcare.views.help.fragment.webservices.ComposableSingletons$HelpDebugWebServicesFragmentKt.lambda$1260748254.<anonymous> (HelpDebugWebServicesFragment.kt:78)");
                }
                HelpDebugWebServicesScreenKtKt.HelpDebugWebServicesScreen(null, composer, 0, 1);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }
    }
}

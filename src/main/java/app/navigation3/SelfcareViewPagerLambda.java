/*
 * Composable content that emits no UI. SelfcareViewPagerSingletons wraps its shared instance as
 * empty pager content.
 */
package app.navigation3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/* compiled from: SelfcareViewPager.kt */
final class SelfcareViewPagerLambda implements Function2 {
    public static final SelfcareViewPagerLambda instance = new SelfcareViewPagerLambda();

    public final void render(Composer composer, int i) {
        // The low two bits of the change flags equal 2 when recomposition may be skipped. If the
        // composer is also skipping, the group is skipped; otherwise only an optional trace start
        // and end run, and nothing is emitted.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1378424340, i, -1, "com.welvelia.android.selfcare.views.pager.ComposableSingletons$SelfcareViewPagerKt.lambda$1378424340.<anonymous> (SelfcareViewPager.kt:191)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Adapts the generic Function2 call: it unboxes the flags, renders, and returns Unit.
        render((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}

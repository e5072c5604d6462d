/*
 * Holds one shared composable lambda, keyed 1378424340 with tracking off, that wraps
 * SelfcareViewPagerLambda's instance. getEmptyContent returns that same object on every call.
 */
package app.navigation3;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

/* compiled from: SelfcareViewPager.kt */
public final class SelfcareViewPagerSingletons {
    public static final SelfcareViewPagerSingletons INSTANCE = new SelfcareViewPagerSingletons();
    private static Function2 emptyContent = ComposableLambdaKt.composableLambdaInstance(1378424340, false, SelfcareViewPagerLambda.instance);

    public final Function2 getEmptyContent() {
        return emptyContent;
    }
}

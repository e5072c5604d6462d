/*
 * Holds two composable lambdas, built once when the class loads, that callers read through the
 * getters. The screen lambda applies the app theme around the fragment lambda, and the fragment
 * lambda renders PtoScreen.
 */
package app.equipment.pto;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class PtoComposables {
    public static final PtoComposables INSTANCE = new PtoComposables();
    private static Function2 fragmentLambda;
    private static Function2 screenLambda;

    public final Function2 getFragmentLambda() {
        return fragmentLambda;
    }

    public final Function2 getScreenLambda() {
        return screenLambda;
    }

    static {
        // composableLambdaInstance takes a fixed key, a tracked flag (false here) and the body
        // object; each key equals the one its body passes to traceEventStart.
        fragmentLambda = ComposableLambdaKt.composableLambdaInstance(-173513286, false, PtoFragmentLambda.INSTANCE);
        screenLambda = ComposableLambdaKt.composableLambdaInstance(659703130, false, PtoScreenLambda.INSTANCE);
    }
}

/*
 * Holds one composable-lambda wrapper around SpeedTestOKLambda, built once at class initialisation
 * under the same key that lambda traces with, and returns that same instance from getLambda on
 * every call.
 */
package app.speedtest;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class SpeedTestSingletons {
    public static final SpeedTestSingletons INSTANCE = new SpeedTestSingletons();
    private static Function2 lambda =
            ComposableLambdaKt.composableLambdaInstance(
                    -59940578, false, SpeedTestOKLambda.INSTANCE);

    public final Function2 getLambda() {
        return lambda;
    }
}

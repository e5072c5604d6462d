/*
 * Holds a singleton whose static initializer wraps IconLambda.INSTANCE in a Compose composable
 * lambda exactly once. Every caller of getLambda1188005106 therefore receives the same shared
 * instance, built before any instance method can run.
 */
package speedtest4;

import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class SpeedTestDialogSingletons {

    public static final SpeedTestDialogSingletons INSTANCE;

    private static kotlin.jvm.functions.Function2 lambda1188005106;

    static {
        SpeedTestDialogSingletons speedTestDialogSingletons = new SpeedTestDialogSingletons();
        INSTANCE = speedTestDialogSingletons;
        lambda1188005106 = ComposableLambdaKt.composableLambdaInstance(1188005106, false, IconLambda.INSTANCE);
    }

    public final kotlin.jvm.functions.Function2 getLambda1188005106() {
        return lambda1188005106;
    }
}

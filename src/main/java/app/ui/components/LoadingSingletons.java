package app.ui.components;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class LoadingSingletons {
    public static final LoadingSingletons INSTANCE = new LoadingSingletons();
    /**
     * Built once at class load. The key must match LoadingLambda's trace key.
     */
    private static Function2 loadingLambda =
            ComposableLambdaKt.composableLambdaInstance(
                    136304079, false, LoadingLambda.INSTANCE);

    public final Function2 getLoadingLambda() {
        return loadingLambda;
    }
}

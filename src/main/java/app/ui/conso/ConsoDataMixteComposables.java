/*
 * Holds one shared composable lambda wrapping ConsoDataMixteLambda, created once under the same
 * integer key that the lambda uses in its trace calls.
 */
package app.ui.conso;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ConsoDataMixteComposables {
    public static final ConsoDataMixteComposables INSTANCE = new ConsoDataMixteComposables();
    private static Function2 lambda$1333451565 = ComposableLambdaKt.composableLambdaInstance(1333451565, false, ConsoDataMixteLambda.INSTANCE);

    public final Function2 getLambda$1333451565() {
        return lambda$1333451565;
    }
}

/*
 * Holds one composable lambda, created at class load from SlidScreenIconLambda with the key its
 * body traces with, and returns it from getIconLambda.
 */
package app.equipment.slid;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class SlidScreenComposables {

    public static final SlidScreenComposables INSTANCE = new SlidScreenComposables();

    private static Function2 iconLambda = ComposableLambdaKt.composableLambdaInstance(-2106909297, false, SlidScreenIconLambda.INSTANCE);

    public final Function2 getIconLambda() {
        return iconLambda;
    }
}

/*
 * Holds two Compose lambda singletons that wrap the country icon functions, each built once in a
 * static initialiser with its own key and a non-tracking flag, and hands them out through getters.
 */
package composables;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class CountryComposables {
    public static final CountryComposables INSTANCE = new CountryComposables();

    public final Function2 getIconComposableA() {
        return iconComposableA;
    }

    public final Function2 getIconComposableB() {
        return iconComposableB;
    }

    private static Function2 iconComposableB = ComposableLambdaKt.composableLambdaInstance(872128007, false, CountryIconComposableB.INSTANCE);

    private static Function2 iconComposableA = ComposableLambdaKt.composableLambdaInstance(-56468930, false, CountryIconComposableA.INSTANCE);
}

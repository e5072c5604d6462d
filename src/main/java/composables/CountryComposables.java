package composables;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import x00.p_2;

public final class CountryComposables {
    public static final CountryComposables INSTANCE = new CountryComposables();

    public final p_2 getIconComposableA() {
        return iconComposableA;
    }

    public final p_2 getIconComposableB() {
        return iconComposableB;
    }

    /**
     * Each field holds one composable lambda. Its integer key matches the key its content class
     * passes to traceEventStart.
     */
    private static p_2 iconComposableB = ComposableLambdaKt.composableLambdaInstance(872128007, false, CountryIconComposableB.INSTANCE);

    private static p_2 iconComposableA = ComposableLambdaKt.composableLambdaInstance(-56468930, false, CountryIconComposableA.INSTANCE);
}

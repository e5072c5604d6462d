/*
 * Holds the login input field's two icon lambdas as app-wide singletons, each wrapped once as a
 * composable lambda so callers reuse the same instances.
 */
package app.login.ui;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();
    /**
     * Each key equals the one its lambda passes to traceEventStart, and false is passed as the
     * tracked flag.
     */
    private static Function2 iconWithDescription = ComposableLambdaKt.composableLambdaInstance(497474779, false, IconWithDescriptionComposable.INSTANCE);
    private static Function2 iconNoDescription = ComposableLambdaKt.composableLambdaInstance(858370746, false, IconNoDescriptionComposable.INSTANCE);

    public final Function2 getIconWithDescription() {
        return iconWithDescription;
    }

    public final Function2 getIconNoDescription() {
        return iconNoDescription;
    }
}

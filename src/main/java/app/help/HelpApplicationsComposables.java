/*
 * Builds the two composable lambdas once, in static fields, and hands them out. The applications
 * lambda reads the red label lambda through this class, and redLabelLambda is declared first, so
 * it is set before applicationsLambda.
 */
package app.help;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class HelpApplicationsComposables {

    public static final HelpApplicationsComposables instance = new HelpApplicationsComposables();

    private static Function2 redLabelLambda = ComposableLambdaKt.composableLambdaInstance(548119214, false, RedLabelLambda.instance);

    private static Function2 applicationsLambda = ComposableLambdaKt.composableLambdaInstance(1865947057, false, ApplicationsLambda.instance);

    public final Function2 getApplicationsLambda() {
        return applicationsLambda;
    }

    public final Function2 getRedLabelLambda() {
        return redLabelLambda;
    }
}

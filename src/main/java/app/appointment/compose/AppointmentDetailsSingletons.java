/*
 * Holds the two composable lambda wrappers for the appointment details screen, each built once
 * during static initialization from a lambda body object and a key that matches the key that body
 * traces. The content wrapper's body reads the empty-state wrapper back at render time through
 * getEmptyStateLambda.
 */
package app.appointment.compose;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class AppointmentDetailsSingletons {

    public static final AppointmentDetailsSingletons instance = new AppointmentDetailsSingletons();

    private static Function2 emptyStateLambda = ComposableLambdaKt.composableLambdaInstance(642925528, false, AppointmentEmptyStateLambda.instance);
    private static Function2 contentLambda = ComposableLambdaKt.composableLambdaInstance(-199509960, false, AppointmentContentLambda.instance);

    public final Function2 getEmptyStateLambda() {
        return emptyStateLambda;
    }

    public final Function2 getContentLambda() {
        return contentLambda;
    }
}

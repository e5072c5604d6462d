package app.data;

import kotlin.coroutines.Continuation;

public interface VerificationRepository {
    Object verify(String str, Continuation continuation);

    Object requestCode(String str, Continuation continuation);

    Object confirm(String str, Continuation continuation);
}

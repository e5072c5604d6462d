package app.data;

import kotlin.coroutines.Continuation;

public interface PasswordResetService {
    Object resetPassword(String str, Continuation continuation);
}

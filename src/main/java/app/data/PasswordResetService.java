package app.data;

import n00.Continuation;

public interface PasswordResetService {
    Object resetPassword(String str, Continuation continuation);
}

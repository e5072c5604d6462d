package app.data;

import kotlin.coroutines.Continuation;

public interface PasswordChangeService {
    Object changePassword(String str, String str2, Continuation continuation);
}

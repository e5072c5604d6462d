package app.data;

import n00.Continuation;

public interface PasswordChangeService {
    Object changePassword(String str, String str2, Continuation continuation);
}

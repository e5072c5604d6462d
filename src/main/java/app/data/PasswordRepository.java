package app.data;

import com.welvelia.android.selfcare.webservice.WebServiceException;

import kotlin.coroutines.Continuation;

public interface PasswordRepository {
    Object requestPasswordReset(String str, Continuation continuation) throws WebServiceException;

    Object checkResetCode(String str, String str2, Continuation continuation) throws WebServiceException;

    Object getPasswordRules(String str, String str2, Continuation continuation) throws WebServiceException;

    Object resetPassword(String str, String str2, String str3, String str4, Continuation continuation) throws WebServiceException;

    Object changePassword(String str, String str2, Continuation continuation) throws WebServiceException;
}

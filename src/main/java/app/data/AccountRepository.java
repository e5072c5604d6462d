package app.data;

import com.welvelia.android.selfcare.webservice.WebServiceException;

import kotlin.coroutines.Continuation;

public interface AccountRepository {
    Object fetchAccount(String str, Continuation continuation) throws WebServiceException;

    Object refreshAccounts(Continuation continuation) throws WebServiceException;

    Object updateContact(String str, String str2, Continuation continuation) throws WebServiceException;

    Object linkAccount(String str, String str2, Continuation continuation) throws WebServiceException;

    Object clearSession(Continuation continuation) throws WebServiceException;
}

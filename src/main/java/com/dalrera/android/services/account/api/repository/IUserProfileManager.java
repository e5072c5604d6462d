/*
 * Declares only a nested checked exception type; the interface has no methods.
 */
package com.dalrera.android.services.account.api.repository;

public interface IUserProfileManager {

    class GetUserProfileOthersException extends Exception {}

}

package repository

import androidx.lifecycle.LiveData
import com.dalrera.android.services.authent.model.PasswordProfile
import com.dalrera.android.services.authent.model.ResetMedia
import ws.BooleanWsDataResult

/**
 * What the add-account screens ask of the account SDK, per family of accounts: sign in (and keep
 * the account on the device), check a login, list the device's accounts, reset a forgotten password.
 * Each answer arrives once through the returned LiveData.
 */
interface Repository {
    fun login(accountType: String, login: String, password: String): LiveData<UserAccount?>
    fun createAccount(accountType: String, login: String, password: String): LiveData<UserAccount?>
    fun checkAccount(accountType: String, login: String): LiveData<UserAccount?>
    fun checkLoginExists(accountType: String, login: String): LiveData<BooleanWsDataResult>
    fun loadAccounts(accountType: String): LiveData<List<String>?>
    fun getResetMedias(accountType: String, login: String): LiveData<ForgotPasswordResult.MediasResult?>
    fun resetPassword(accountType: String, login: String, media: ResetMedia, profile: PasswordProfile): LiveData<ForgotPasswordResult.ResetResult?>
}

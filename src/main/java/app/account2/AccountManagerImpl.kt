/*
 * Stores logins and encrypted passwords for one account type in the platform AccountManager,
 * implementing AccountStore. Passwords are encrypted with CryptoConfig, using a key built from the
 * login and an encryption spec read from the config source given to setPreferences. Every lookup
 * goes through getAccounts and findAccount, so each operation sees the current platform state.
 * Reading a password decrypts it through MigrationReporter, which reports encryption changes and,
 * when needsMigration agrees, rewrites the password under the current spec through changePassword.
 * Adding and removing accounts are announced through the Sdk account events.
 */
package app.account2

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.api.AccountStore
import app.api.AccountStore.AccountExistsException
import app.api.AccountStore.AccountNotFoundException
import app.api.AccountStore.AddAccountException
import app.api.AccountStore.PasswordNotFoundException
import app.api.AccountStore.RemoveAccountException
import app.config.ConfigSource
import app.crypto.CryptoConfig
import app.crypto.CryptoKeys
import app.model.BaseAccount
import app.sdk.AccountCallback
import app.sdk.R
import app.sdk.Sdk
import com.dalrera.android.services.common.api.data.Event
import org.slf4j.LoggerFactory

/**
 * AccountManager implementation using the [AccountManager] api.
 */
internal class AccountManagerImpl(
    private val context: Context,
    private val accountType: String) : AccountStore {

    /**
     * Stays null until setPreferences is called; while null, the encryption getter falls back to
     * its default spec and needsMigration returns false.
     */
    private var preferences: ConfigSource? = null

    private val config: CryptoConfig by lazy { CryptoConfig(CryptoConfig.SecurityLevel.LVL_1) }
    private val accountManager = AccountManager.get(context)

    /**
     * Recomputed on every access, so a changed config source takes effect at the next encrypt. A
     * migration spec wins over a default spec. If neither key is set, or fromId yields null for
     * both, the result is JSON at LVL_2.
     */
    private val encryption: CryptoConfig.EncryptionSpec
        get() {
        var migration: CryptoConfig.EncryptionSpec? = null
        var encryption: CryptoConfig.EncryptionSpec? = null

        // The stored value is parsed with toInt, so a non-numeric value throws
        // NumberFormatException here.
        preferences?.getValue("encryptionMigration", null)?.let {
            migration = CryptoConfig.EncryptionSpec.fromId(it.toInt())
        }

        migration?.let {
            return migration!!
        }

        preferences?.getValue("defaultEncryption", null)?.let {
            encryption = CryptoConfig.EncryptionSpec.fromId(it.toInt())
        }

        return encryption ?: CryptoConfig.EncryptionSpec(
            CryptoConfig.EncryptionFormat.JSON,
            CryptoConfig.SecurityLevel.LVL_2
        )
    }

    /**
     * Matches on name only. getAccounts lists just this instance's account type, so logins of
     * other types are never found.
     */
    private fun findAccount(login: String) = getAccounts().firstOrNull { it.name == login }

    private fun newAccount(name: String): Account {
        return Account(name, accountType)
    }

    /**
     * Converts each platform Account into a BaseAccount tagged with this store's account type. The
     * result is empty when no accounts of that type exist.
     */
    override fun getAccounts(): List<BaseAccount> {
        val permission = Manifest.permission.GET_ACCOUNTS
        ContextCompat.checkSelfPermission(context, permission)
        return accountManager.getAccountsByType(accountType).map {
            BaseAccount(it.name, accountType)
        }.toList()
    }

    override fun setPreferences(callback: AccountCallback) {
        this.preferences = callback.configSource
    }

    /**
     * Re-encrypts under the current encryption spec, which is the migration spec when one is
     * configured. MigrationReporter relies on this to upgrade stored passwords.
     */
    @Throws(AccountNotFoundException::class)
    override fun changePassword(baseAccount: BaseAccount, newPassword: String) {
        val account = findAccount(baseAccount.name) ?: throw AccountNotFoundException()
        accountManager.setPassword(
            newAccount(account.name),
            config.encrypt(
                key = keyOf(account.name),
                data = newPassword,
                encryption = encryption,
                error = ErrorReporter(context)
            )
        )
    }

    /**
     * Stores a null password, so a later getPassword on this account throws
     * PasswordNotFoundException.
     */
    override fun clearPassword(baseAccount: BaseAccount) {
        val account = findAccount(baseAccount.name) ?: throw AccountNotFoundException()
        accountManager.setPassword(newAccount(account.name), null)
    }

    @Throws(AccountNotFoundException::class)
    override fun getAccount(login: String): BaseAccount {
        return findAccount(login) ?: throw AccountNotFoundException()
    }

    /**
     * @throws AccountExistsException
     * @throws AddAccountException
     */
    @Throws(AccountExistsException::class, AddAccountException::class)
    override fun addAccount(login: String, password: String): BaseAccount {
        val account = newAccount(login)
        val userdata = Bundle()
        // The duplicate check runs before anything is written, so an existing login is never
        // overwritten.
        findAccount(login)?.let {
            throw AccountExistsException(it)
        }
        // Stores the encrypted password with an empty user-data bundle. A false result means the
        // platform refused to add the account.
        val added = accountManager.addAccountExplicitly(
            account, config.encrypt(
                key = keyOf(login),
                data = password,
                encryption = encryption,
                error = ErrorReporter(context)
            ), userdata
        )
        return if (added) {
            try {
                // Reads the account back to confirm it is visible before the added event is sent.
                // If it is not found, the failure surfaces as AddAccountException.
                val result = getAccount(login)
                Sdk.getInstance().accountEvents.onAccountAdded(accountType = accountType, login = login)
                result
            } catch (e: AccountNotFoundException) {
                throw AddAccountException(e)
            }
        } else {
            // Removes any partly added entry before reporting failure.
            accountManager.removeAccountExplicitly(account)
            throw AddAccountException()
        }
    }

    @Throws(AccountNotFoundException::class, PasswordNotFoundException::class)
    override fun getPassword(account: BaseAccount): String {
        val found = findAccount(account.name) ?: throw AccountNotFoundException()
        // A stored null password, as left by clearPassword, ends up here.
        val secret = accountManager.getPassword(newAccount(found.name)) ?: throw PasswordNotFoundException(account)
        val migrationReporter = MigrationReporter(context, this, found)
        // The key comes from the requested login, which equals found.name because findAccount
        // matched on that name. A null decryption result is returned as an empty string.
        return config.decrypt(key = keyOf(account.name), data = secret, error = migrationReporter) ?: ""
    }

    /**
     * @throws AccountNotFoundException
     * @throws RemoveAccountException
     */
    @Throws(AccountNotFoundException::class, RemoveAccountException::class)
    override fun removeAccount(login: String) {
        val found = findAccount(login) ?: throw AccountNotFoundException()
        val account = newAccount(found.name)
        // The removed event is sent only after the platform confirms the removal.
        if (!accountManager.removeAccountExplicitly(account)) {
            throw RemoveAccountException("removeAccountExplicitly ($account) failure")
        }
        Sdk.getInstance().accountEvents.onAccountRemoved(accountType, login)
    }

    /**
     * True only when a migration spec is configured and the given spec ranks lower. For example, a
     * spec with priority 1 against a migration spec with priority 2 gives true, while equal
     * priorities give false.
     */
    fun needsMigration(encryption: CryptoConfig.EncryptionSpec): Boolean {
        preferences?.getValue("encryptionMigration", null)?.let {
            val migration = CryptoConfig.EncryptionSpec.fromId(it.toInt())
            return (migration != null) && (encryption.priority < migration.priority)
        }

        return false
    }

    /**
     * Passed to encrypt calls. It sends an explicit analytics event carrying the spec id and the
     * exception. Encryption changes are ignored here and handled by MigrationReporter.
     */
    open
    class ErrorReporter(private val context: Context)
        : CryptoConfig.EncryptionCallback {
        override fun reportError(encryption: CryptoConfig.EncryptionSpec, exception: Exception) {
            val event = Event.newBuilder()
                .type(context.getString(R.string.account_event_type))
                .key(context.getString(R.string.account_event_key_encryption_error))
                .setExplicitReport(true)
                .value(encryption.id)
                .addToKvStore(exception).build()
            Sdk.getInstance().analytics.tracker.track(event)
        }

        @Throws(AccountNotFoundException::class)
        override fun onEncryptionChanged(encryption: CryptoConfig.EncryptionSpec, data: String?) {
            // Do Nothing
        }
    }

    /**
     * Bound to one account for a single decrypt. It inherits error reporting and adds migration
     * handling.
     */
    class MigrationReporter(
        private val context: Context,
        private val manager: AccountManagerImpl,
        private val account: BaseAccount)
        : ErrorReporter(context) {

        @Throws(AccountNotFoundException::class)
        override fun onEncryptionChanged(encryption: CryptoConfig.EncryptionSpec, data: String?) {
            // The migration event is tracked whenever the spec changes, even if no rewrite
            // follows.
            val event = Event.newBuilder()
                .type(context.getString(R.string.account_event_type))
                .key(context.getString(R.string.account_event_key_encryption_migration))
                .setExplicitReport(true)
                .value(encryption.id)
                .build()
            Sdk.getInstance().analytics.tracker.track(event)

            // data is the decrypted plaintext. It is re-encrypted only when the spec it was read
            // with ranks below the configured migration spec.
            if (data != null && manager.needsMigration(encryption)) {
                // Perform data update
                manager.changePassword(account, data)
            }
        }
    }

    override fun toString() = ""

    companion object {
        private val LOG = LoggerFactory.getLogger(AccountManagerImpl::class.java)

        // The key material is the login encoded as bytes
        private fun keyOf(value: String): CryptoKeys.KeyProvider {
            // Each call makes a new provider bound to the given login, and getKey encodes it again
            // on every request.
            return object : CryptoKeys.KeyProvider {
                override fun getKey(): ByteArray = value.toByteArray()
            }
        }
    }
}

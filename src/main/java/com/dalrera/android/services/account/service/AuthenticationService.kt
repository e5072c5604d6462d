/*
 * Bound Android service that hands clients the binder of an account authenticator supplied by a
 * subclass. onCreate builds the authenticator through createAuthenticator, and onBind later reads
 * it, so binding before onCreate yields null.
 */
package com.dalrera.android.services.account.service

import android.accounts.AbstractAccountAuthenticator
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import org.slf4j.LoggerFactory
import java.io.FileDescriptor

abstract class AuthenticationService : Service() {

    private var accountAuthenticator: AbstractAccountAuthenticator? = null

    override fun onBind(intent: Intent): IBinder? {
        var binder: IBinder? = null
        accountAuthenticator?.let {
            it.getIBinder()?.let { iBinder ->
                binder = iBinder
                try {
                    // Dumps the binder's state to standard output; a RemoteException is ignored so
                    // that binding still returns the binder.
                    iBinder.dump(FileDescriptor.out, null)
                } catch (e: RemoteException) {
                    // NOP
                }
            }
        }
        return binder
    }

    override fun onCreate() {
        accountAuthenticator = createAuthenticator()
    }

    override fun onDestroy() {}

    /**
     * Called once per service creation, in onCreate.
     */
    abstract fun createAuthenticator(): AbstractAccountAuthenticator

    companion object {
        init {
            LoggerFactory.getLogger(AuthenticationService::class.java)
        }
    }
}

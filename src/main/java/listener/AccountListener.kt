package listener

import com.dalrera.android.services.account.DalreraAccount
import com.dalrera.android.services.account.api.repository.IAccountManagerWrapper
import com.dalrera.android.services.common.api.data.Event

/** Reports the accounts the SDK adds to the device or signs in again, as events of its tracker. */
class AccountListener : IAccountManagerWrapper.AccountEventListener {

    override fun onAccountAdded(login: String, password: String) = track("account_added")

    override fun onAccountUpdated(login: String, password: String) = track("account_updated")

    private fun track(key: String) {
        DalreraAccount.getInstance().eventListener.trackEvent(Event.newBuilder().type("account").key(key).build())
    }
}

/*
 * Drives SessionDataSource.refreshLogin three times for one line and checks each LoginResult:
 * first with no key set, then after a key is set, then after a different key is set. The refresh
 * helper turns the listener callback into a blocking call, so the steps run in order on the test
 * thread.
 */
package identity

import app.account.Line
import app.resources.SelfcareApplication
import login.LoginResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import signin.SignInStubFixture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The widget's login refresh on the started app's session store and sign-in SDK: a line signs in
 * again with its kept key against the sign-in stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginRefreshTest : SignInStubFixture() {

    /**
     * Blocks until onLoginResult fires, for 20 s at most. Only that callback counts the latch
     * down, so a cancel or dismiss leaves the wait to time out and the assertTrue fails.
     */
    private fun refresh(store: SessionDataSource, line: Line): LoginResult? {
        val done = CountDownLatch(1)
        // outcome is written before countDown, so after a successful await the returned value is
        // the listener's result, which may be null.
        var outcome: LoginResult? = LoginResult.Loading
        store.refreshLogin(line, object : LoginListener {
            override fun onLoginResult(line: Line?, result: LoginResult?) { outcome = result; done.countDown() }
            override fun onLoginCancelled(line: Line?) = Unit
            override fun onLoginDismissed() = Unit
        })
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return outcome
    }

    @Test
    fun keptKeyRefreshesTheLogin() {
        pointSignInAtTheStandIn()
        // The application's own sessionRepository is used and cast, because refreshLogin and
        // setUserKey are called on SessionDataSource.
        val store = (RuntimeEnvironment.getApplication() as SelfcareApplication).sessionRepository as SessionDataSource
        val line = Line(3, "0612345678", true, "2026-01-01", "0612345678")

        // With no key set, the refresh reports Idle rather than an error.
        assertEquals(LoginResult.Idle, refresh(store, line))
        store.setUserKey(line, "s3cret")
        assertEquals(LoginResult.Success, refresh(store, line))
        store.setUserKey(line, "wrong")
        assertTrue(refresh(store, line) is LoginResult.Error)
        // The count expects exactly one token for this login across the three refreshes, so the
        // Idle and Error refreshes must issue none.
        assertEquals(1, stub.tokensIssuedTo("0612345678"))
    }
}

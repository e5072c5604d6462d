package account

import android.content.Intent
import android.net.Uri

/**
 * The app's own link to the first-login screen (`/account/finalization?login=`, which the router
 * and the deep-link resolver take) for an account not finalized yet.
 */
fun finalizeAccountIntent(login: String): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse("brandapp://alert/account/finalization").buildUpon().appendQueryParameter("login", login).build())

/** The same link for an account of the other brand: the first-login screen reads the brand from the account. */
fun finalizeAccountIntentAlternate(login: String): Intent = finalizeAccountIntent(login)

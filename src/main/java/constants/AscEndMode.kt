package constants

import com.dalrera.android.services.authent.R

/** The analytics names of the ASC calls (string resources formatted with the services host). */
object AscEndMode {
    val VERIFY_LOGIN: Int get() = R.string.asc_verify_login
}

package screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.dalrera.android.services.authent.ui.login.DefaultLogoHeader

/** The default pieces of the login screens. */
object LoginScreenDefaults {
    /** The brand logo header (LogoDefaults). */
    val logo: @Composable ColumnScope.() -> Unit = { DefaultLogoHeader() }
}

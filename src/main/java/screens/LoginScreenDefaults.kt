package screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import branding.LogoDefaults

/** The default pieces of the login screens. */
object LoginScreenDefaults {
    /** The brand logo (LogoDefaults) above the form, 80 dp with space around; nothing without one. */
    val logo: @Composable ColumnScope.() -> Unit = {
        LogoDefaults.current.logo?.let {
            Image(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 16.dp).size(80.dp)
            )
        }
    }

    /** The OTP steps' header: the same brand logo. */
    val otpHeader: @Composable ColumnScope.() -> Unit = logo

    /** The OTP steps' footer: none. */
    val otpFooter: @Composable ColumnScope.() -> Unit = {}
}

package app

import com.welvelia.android.redmoncompte.R

/**
 * Ids of the views and menu items of the main activity (res/layout/start_main.xml,
 * res/menu/start_main.xml), from the R that aapt makes of src/main/res.
 */
object Ids {
    const val composeSheet = R.id.composeSheet
    const val composeOverlay = R.id.composeOverlay
    const val composeBanner = R.id.composeBanner
    const val composeHeader = R.id.composeHeader
    const val composeFooter = R.id.composeFooter
    const val composeTop = R.id.composeTop
    const val contentView = R.id.contentView
    const val drawerLayout = R.id.drawerLayout
    const val loginContainer = R.id.login_container
    const val fabChat = R.id.fabChat
    const val secondaryView = R.id.secondaryView
    const val menuLogin = R.id.menuLogin
    const val menuMessagerie = R.id.menuMessagerie
    const val messagerieBadge = R.id.messagerieBadge
}

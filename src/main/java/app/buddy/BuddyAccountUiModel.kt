/*
 * Display state for one account row, pairing its session with selection and management flags,
 * initials, styled name, badge count and line rows.
 */
package app.buddy

import androidx.compose.ui.text.AnnotatedString
import app.account.Session

data class BuddyAccountUiModel(
        val user : Session,
        val selected : Boolean,
        val canManageLines : Boolean,
        val initials : String,
        val name : AnnotatedString,
        val badge : Int,
        val lines: List<BuddyLineModel>)

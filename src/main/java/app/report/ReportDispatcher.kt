package app.report

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Hands a prepared report to an app the user picks (an e-mail app), who completes and sends it.
 */
object ReportDispatcher {

    @JvmStatic
    fun dispatch(context: Context, subject: String?, content: String, @StringRes titleId: Int, @StringRes errorId: Int) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, content)
        val chooser = Intent.createChooser(send, context.getString(titleId))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, errorId, Toast.LENGTH_LONG).show()
        }
    }
}

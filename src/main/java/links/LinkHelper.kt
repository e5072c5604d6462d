package links

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.dalrera.android.services.account.ui.model.LoginAccountProvider

/**
 * Shows an account provider's login links in a text view, one per line (each link's text is its
 * value); touching one hands it to the screen as the fragment result "ld_rc_ll" (the link under
 * "brk_ll"), which the login screens listen to.
 */
object LinkHelper {

    fun setLinks(fragmentManager: FragmentManager, textView: TextView, links: List<LoginAccountProvider.LoginLink>) {
        val text = SpannableStringBuilder()
        for (link in links) {
            if (text.isNotEmpty()) text.append('\n')
            val start = text.length
            text.append(textView.context.getString(link.value))
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    fragmentManager.setFragmentResult("ld_rc_ll", Bundle().apply { putParcelable("brk_ll", link) })
                }
            }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.visibility = if (links.isEmpty()) View.GONE else View.VISIBLE
    }
}

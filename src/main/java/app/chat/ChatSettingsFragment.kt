/*
 * Applies the chat screen's visual settings. The fragment is built through a static factory that
 * attaches its arguments. When chatFragment exists, createChatFragment resolves colors, drawables,
 * one font family and a dimension against mContext. It assigns them on the object returned by m()
 * and then calls a(). Every assignment happens before a(), so any new setting must be added above
 * that call.
 */
package app.chat

import android.graphics.Typeface
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.chat2.BaseChatFragment
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable
import jh.Colors
import jh.Drawables
import jh.Flow
import jh.Fonts
import org.slf4j.LoggerFactory

class ChatSettingsFragment : BaseChatFragment() {

    companion object {


        private val LOG = LoggerFactory.getLogger(ChatSettingsFragment::class.java)

        /**
         * Arguments are attached here through BaseFragment.applyArguments; a fragment made with
         * the bare constructor does not receive key, args or sourcePath.
         */
        @JvmStatic
        fun newInstance(key: String?, args: Bundle?, sourcePath: Serializable?): ChatSettingsFragment {
            val fragment = ChatSettingsFragment()

            BaseFragment.applyArguments(fragment, key, args, sourcePath)

            return fragment
        }

    }

    /**
     * Every value is read from resources at call time, so mContext must be usable when this runs.
     */
    override fun createChatFragment() {
        // If chatFragment is null, nothing is configured.
        chatFragment?.run {


            m().apply {

                // The family is loaded once and reused for the italic variant and for each font
                // field below.
                val fontFamily = ResourcesCompat.getFont(mContext, Fonts.chat_font)


                f = ContextCompat.getColor(mContext, Colors.chat_background)

                // These calls each receive a drawable and its resolved tint color, while u
                // receives only a drawable.
                B(Drawables.chat_icon, ContextCompat.getColor(mContext, Colors.chat_icon_tint))
                t(Drawables.chat_secondary_icon, ContextCompat.getColor(mContext, Colors.chat_secondary_icon_tint))
                y(Drawables.chat_tertiary_icon, ContextCompat.getColor(mContext, Colors.chat_tertiary_icon_tint))
                u(Drawables.chat_default_icon)

                // User-side bubble, text and date colors are read here, and the agent-side set
                // follows in the same order.
                g0 = ContextCompat.getColor(mContext, Colors.chat_user_bubble)
                e0 = ContextCompat.getColor(mContext, Colors.chat_user_text)
                c0 = ContextCompat.getColor(mContext, Colors.chat_user_date)

                h0 = ContextCompat.getColor(mContext, Colors.chat_agent_bubble)
                f0 = ContextCompat.getColor(mContext, Colors.chat_agent_text)
                d0 = ContextCompat.getColor(mContext, Colors.chat_agent_date)


                l = ContextCompat.getColor(mContext, Colors.chat_link)
                i = ContextCompat.getColor(mContext, Colors.chat_accent)


                s0 = ContextCompat.getColor(mContext, Colors.chat_input_background)
                t0 = ContextCompat.getColor(mContext, Colors.chat_input_text)


                j = ContextCompat.getColor(mContext, Colors.chat_system_text)
                v0 = ContextCompat.getColor(mContext, Colors.chat_system_background)
                k = ContextCompat.getColor(mContext, Colors.chat_error_text)
                w0 = ContextCompat.getColor(mContext, Colors.chat_error_background)


                k0 = ContextCompat.getColor(mContext, Colors.chat_title)
                b0 = ContextCompat.getColor(mContext, Colors.chat_toolbar)
                l0 = ContextCompat.getColor(mContext, Colors.chat_subtitle)


                // The same divider color goes to both n0 and o0, just as the hint color below goes
                // to both r0 and q0.
                n0 = ContextCompat.getColor(mContext, Colors.chat_divider)
                o0 = ContextCompat.getColor(mContext, Colors.chat_divider)

                r0 = ContextCompat.getColor(mContext, Colors.chat_hint)
                q0 = ContextCompat.getColor(mContext, Colors.chat_hint)


                // Typeface.create derives an italic style from the loaded family; a null family
                // falls back to the default typeface.
                p1 = Typeface.create(fontFamily, Typeface.ITALIC)

                t1 = fontFamily
                q1 = fontFamily

                u1 = fontFamily

                w1 = fontFamily

                l1 = fontFamily
                o1 = fontFamily


                // getDimensionPixelSize converts the dimension resource to whole pixels.
                F0 = mContext.resources.getDimensionPixelSize(Flow.AngleMath)


                // The status bar color is passed through the w call rather than assigned to a
                // field.
                w(ContextCompat.getColor(mContext, Colors.chat_status_bar))

                a()
            }
        }
    }

}

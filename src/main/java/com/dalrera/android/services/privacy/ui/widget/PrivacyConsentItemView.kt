/*
 * Renders one privacy purpose as a row with a title, a consent switch and expandable details and
 * description. The purpose constructor inflates the layout, then stores the purpose and binds it.
 * The XML constructors only inflate, so their rows stay empty until something else sets a choice.
 * The chosen value lives only in the ConsentChoiceSwitch and is read back through
 * getConsentChoice. Which panels are open is read from view visibility instead of stored flags.
 * Expanding and collapsing use Fade transitions begun just before the visibilities change.
 */
package com.dalrera.android.services.privacy.ui.widget

import android.content.Context
import android.transition.Fade
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import privacy.R
import com.dalrera.android.services.privacy.model.PrivacyPurpose
import org.slf4j.LoggerFactory

internal class PrivacyConsentItemView : LinearLayout {

    companion object {
        init {
            LoggerFactory.getLogger(PrivacyConsentItemView::class.java)
        }
    }

    /**
     * initView must run first because bindPurpose looks up the inflated children with
     * findViewById. The field initializers below run before this body, so the values assigned here
     * are not reset to their defaults.
     */
    constructor(context: Context, purpose: PrivacyPurpose, yesNoOnly: Boolean) : super(context) {
        initView()
        this.purpose = purpose
        this.yesNoOnly = yesNoOnly
        bindPurpose()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private var purpose: PrivacyPurpose? = null
    private var yesNoOnly = false

    private fun bindPurpose() {
        purpose?.let {
            findViewById<TextView>(R.id.privacy_consent_item_title).text = it.title

            // Tagging the switch with the purpose key lets the key be read back from the switch
            // view.
            findViewById<ConsentChoiceSwitch>(R.id.privacy_consent_item_switch).tag = it.key

            findViewById<TextView>(R.id.privacy_consent_item_details).text = it.details

            // Picks the starting switch value. With yesNoOnly it is YES or NO from consentGiven
            // alone. Otherwise a null or true neutralByDefault always gives NEUTRAL, and false
            // gives NEUTRAL until a lastChoice exists. For example, false, a recorded lastChoice
            // and consentGiven true give YES.
            val neutralByDefault = it.neutralByDefault
            if (neutralByDefault != null) {
                setChoice(
                    if (yesNoOnly) {
                        if (it.consentGiven) ConsentValue.YES else ConsentValue.NO
                    } else {
                        if (neutralByDefault) {
                            ConsentValue.NEUTRAL
                        } else if (it.lastChoice == null) {
                            ConsentValue.NEUTRAL
                        } else if (it.consentGiven) {
                            ConsentValue.YES
                        } else {
                            ConsentValue.NO
                        }
                    }
                )
            } else {
                setChoice(
                    if (yesNoOnly) {
                        if (it.consentGiven) ConsentValue.YES else ConsentValue.NO
                    } else {
                        ConsentValue.NEUTRAL
                    }
                )
            }

            // The description text is only set when it is non-empty, and its visibility is left as
            // the layout defines it, with the see-more link opening it. Without a description both
            // views are hidden.
            if (it.description?.isNotEmpty() == true) {
                findViewById<TextView>(R.id.privacy_consent_item_see_more).visibility = View.VISIBLE
                findViewById<TextView>(R.id.privacy_consent_item_description).text = it.description

                findViewById<TextView>(R.id.privacy_consent_item_see_more).setOnClickListener {
                    this.toggleDescription()
                }
            } else {
                findViewById<TextView>(R.id.privacy_consent_item_see_more).visibility = View.GONE
                findViewById<TextView>(R.id.privacy_consent_item_description).visibility = View.GONE
            }

            // The expand icon and the title both toggle the same details panel.
            findViewById<ImageView>(R.id.privacy_consent_item_expand).setOnClickListener {
                this.toggleDetails()
            }

            findViewById<TextView>(R.id.privacy_consent_item_title).setOnClickListener {
                this.toggleDetails()
            }
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.privacy_consent_item_view, this, true)

        setupSwitch()
    }

    /**
     * Details count as open exactly when the details TextView is VISIBLE; toggleDetails relies on
     * this instead of a flag.
     */
    private val isDetailsVisible: Boolean
        get() {
            return findViewById<TextView>(R.id.privacy_consent_item_details).visibility == View.VISIBLE
        }

    private val isDescriptionVisible: Boolean
        get() {
            return findViewById<TextView>(R.id.privacy_consent_item_description).visibility == View.VISIBLE
        }

    private fun setupSwitch() {
        findViewById<ConsentChoiceSwitch>(R.id.privacy_consent_item_switch).setOnChoiceChangedListener(ChoiceChangedListener)
    }

    /**
     * Reads the current switch value, which reflects user changes; the bound purpose is never
     * updated.
     */
    fun getConsentChoice() : ConsentValue {
        return findViewById<ConsentChoiceSwitch>(R.id.privacy_consent_item_switch).getChoice()
    }

    fun setChoice(choice : ConsentValue) {
        findViewById<ConsentChoiceSwitch>(R.id.privacy_consent_item_switch).setChoice(choice)
    }

    /**
     * Swaps the see-more link and the description. When the description is open it is hidden and
     * the link returns; otherwise the reverse happens. Both are Fade targets, so either direction
     * animates.
     */
    private fun toggleDescription() {
        if (isDescriptionVisible) {
            val transition = Fade().apply {
                addTarget(findViewById<TextView>(R.id.privacy_consent_item_see_more))
                addTarget(findViewById<TextView>(R.id.privacy_consent_item_description))
            }

            // beginDelayedTransition has to come before the visibility changes so it captures the
            // starting state and animates to the new one.
            TransitionManager.beginDelayedTransition(this, transition)

            findViewById<TextView>(R.id.privacy_consent_item_see_more).visibility = View.VISIBLE
            findViewById<TextView>(R.id.privacy_consent_item_description).visibility = View.GONE
        } else {
            val transition = Fade().apply {
                addTarget(findViewById<TextView>(R.id.privacy_consent_item_see_more))
                addTarget(findViewById<TextView>(R.id.privacy_consent_item_description))
            }

            TransitionManager.beginDelayedTransition(this, transition)

            findViewById<TextView>(R.id.privacy_consent_item_see_more).visibility = View.GONE
            findViewById<TextView>(R.id.privacy_consent_item_description).visibility = View.VISIBLE
        }
    }

    /**
     * Collapsing hides all four views, including an open description, and deselects the expand
     * icon. Expanding shows the layout and details, shows see-more only for a non-empty
     * description, and leaves the description hidden, so it starts closed on every reopen.
     */
    private fun toggleDetails() {
        val isVisible = isDetailsVisible

        if (isVisible) {
            val transition = Fade().apply {
                addTarget(findViewById<LinearLayout>(R.id.privacy_consent_item_details_layout))
                addTarget(findViewById<TextView>(R.id.privacy_consent_item_details))
                addTarget(findViewById<TextView>(R.id.privacy_consent_item_see_more))
                addTarget(findViewById<TextView>(R.id.privacy_consent_item_description))
            }

            TransitionManager.beginDelayedTransition(this, transition)

            findViewById<LinearLayout>(R.id.privacy_consent_item_details_layout).visibility = View.GONE
            findViewById<TextView>(R.id.privacy_consent_item_details).visibility = View.GONE
            findViewById<TextView>(R.id.privacy_consent_item_see_more).visibility = View.GONE
            findViewById<TextView>(R.id.privacy_consent_item_description).visibility = View.GONE
            findViewById<ImageView>(R.id.privacy_consent_item_expand).isSelected = false
        } else {
            val transition = Fade().apply {
                addTarget(findViewById<LinearLayout>(R.id.privacy_consent_item_details_layout))
                addTarget(findViewById<TextView>(R.id.privacy_consent_item_details))
                addTarget(findViewById<TextView>(R.id.privacy_consent_item_see_more))
            }

            TransitionManager.beginDelayedTransition(this, transition)

            findViewById<LinearLayout>(R.id.privacy_consent_item_details_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.privacy_consent_item_details).visibility = View.VISIBLE
            findViewById<TextView>(R.id.privacy_consent_item_see_more).visibility =
                if (purpose?.description?.isNotEmpty() == true) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.privacy_consent_item_expand).isSelected = true
        }
    }

    // Choice changes are ignored here.
    private object ChoiceChangedListener : Function1<ConsentValue, Unit>{
        /**
         * One object instance serves every item's switch.
         */
        override fun invoke(p1: ConsentValue) {
        }
    }
}

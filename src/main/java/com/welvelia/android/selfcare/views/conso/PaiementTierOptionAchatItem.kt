/*
 * A row view that shows one AccessResult as a checkbox with a label and a detail text. It inflates
 * its layout into itself and then looks up the three child views. Tapping anywhere on the row
 * toggles the checkbox. setPaiementTierOptionAchatItem fills the views and keeps the result on the
 * view's tag.
 */
package com.welvelia.android.selfcare.views.conso

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.billing3.AccessResult
import resources.LayoutIds
import app.resources.StyleIds2
import app.resources.ViewIds
import com.welvelia.android.selfcare.views.ViewUtils
import com.welvelia.android.theme.widget.SFRCheckBox
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Paiement Tiers, option achat item
 *
 */
class PaiementTierOptionAchatItem(context: Context, attribs: AttributeSet? = null) :
    ConstraintLayout(context, attribs),
    View.OnClickListener {

    private val checkBox: SFRCheckBox
    private val labelView: TextView
    private val detailView: TextView

    init {
        inflate(context, LayoutIds.paiementTierOptionAchatItem, this)
        this.checkBox = findViewById(ViewIds.optionCheckBox)!!
        this.labelView = findViewById(ViewIds.optionLabel)!!
        this.detailView = findViewById(ViewIds.optionDetail)!!
        // Row taps are routed to onClick, which forwards them to the checkbox.
        setOnClickListener(this)
    }

    val isChecked: Boolean
        get() = checkBox.isChecked

    override fun onClick(v: View?) {
        // Toggles the box the same way a direct tap on it would.
        checkBox.performClick()
    }

    fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkBox.setOnCheckedChangeListener(listener)
        // A null listener also removes the row click handler, so tapping the row stops toggling
        // the box.
        if (null == listener) setOnClickListener(null)
    }

    /**
     * Setup view data
     * @param result where access result data to display are extracted
     */
    fun setPaiementTierOptionAchatItem(result: AccessResult?) {
        this.tag = result
        // A null result, or a null isAuthorized, leaves the box unchecked, and both texts go
        // through setTextOrHide with null.
        checkBox.isChecked = result?.isAuthorized ?: false
        ViewUtils.setTextOrHide(labelView, result?.title)
        ViewUtils.setTextOrHide(detailView, result?.description)

        // special case
        if ("AUTORISE_ACHAT" == result?.code) {
            // Only the "AUTORISE_ACHAT" code changes the label style; the style is never reset for
            // other codes.
            TextViewCompat.setTextAppearance(labelView, StyleIds2.authorizedPurchaseLabel)
        }
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(PaiementTierOptionAchatItem::class.java)
    }
}

/*
 * A row with a title, a subtitle and a switch, where a tap anywhere on the row flips the switch.
 * Each member looks the switch up by id on every call, so those ids must already be children of
 * this view, since neither constructor inflates anything.
 */
package com.welvelia.android.selfcare.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import com.welvelia.android.theme.widget.SFRTextView
import org.slf4j.LoggerFactory

class SwitchTitleSubtitle : ConstraintLayout, View.OnClickListener {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The row listens to its own clicks, so onClick below toggles the switch.
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle) {
        setOnClickListener(this)
    }

    //////
    //// PUBLIC METHODS
    /////

    val isSwitchOn: Boolean
        get() {
            val switchCompat = findViewById<SwitchCompat>(R.id.switch_title_subtitle_switch)
            return switchCompat.isChecked
        }

    /**
     * title and subtitle are string resource ids passed to setText(Int), not literal text.
     */
    fun setTitleAndSubtitle(title: Int, subtitle: Int, switchOn: Boolean) {
        val titleView = findViewById<SFRTextView>(R.id.switch_title_subtitle_title)
        titleView.setText(title)
        val subtitleView = findViewById<SFRTextView>(R.id.switch_title_subtitle_subtitle)
        subtitleView.setText(subtitle)
        val switchButton = findViewById<SwitchCompat>(R.id.switch_title_subtitle_switch)
        switchButton.isChecked = switchOn
    }

    //////
    /// VIEW EVENTS
    /////

    override fun onClick(view: View?) {
        val switchCompat = findViewById<SwitchCompat>(R.id.switch_title_subtitle_switch)
        // Inverts the current state, for example off becomes on; the clicked view argument is not
        // used.
        val status = !switchCompat.isChecked
        switchCompat.isChecked = status
    }

    fun setChecked(checked: Boolean) {
        val view = findViewById<SwitchCompat>(R.id.switch_title_subtitle_switch)
        view.isChecked = checked
    }

    companion object {

        init {
            // The logger is fetched but never stored.
            LoggerFactory.getLogger(SwitchTitleSubtitle::class.java)
        }
    }
}

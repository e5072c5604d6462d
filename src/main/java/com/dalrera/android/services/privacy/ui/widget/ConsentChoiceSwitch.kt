/*
 * A consent slider built on an inflated SeekBar, whose max and progress together encode the value:
 * two positions for yes or no, three when neutral. setChoice writes that encoding along with a
 * per-value background tint and accessibility state text, and getChoice reads it back. When the
 * user drags, onProgressChanged decodes the new position, re-encodes it through setChoice and then
 * notifies the registered listener. Tints come from the private companion, resolved against the
 * bar's own resources and theme.
 */
package com.dalrera.android.services.privacy.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import databinding.ConsentChoiceSwitchBinding
import privacy.ColorResources
import privacy.StringResources

/**
 * Switch allowing user to switch consent choice
 */
class ConsentChoiceSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    SeekBar.OnSeekBarChangeListener {

    /**
     * Holds at most one listener; each setOnChoiceChangedListener call replaces the previous one.
     */
    private var choiceListener: ChoiceListener? = null

    private var binding: ConsentChoiceSwitchBinding? = null

    init {
        initView()
    }

    /**
     * Initialization of the view
     */
    private fun initView() {

        // Inflate and store binding
        binding = ConsentChoiceSwitchBinding.inflate(LayoutInflater.from(context), this)

        // Listen seekBar changes
        binding?.seekBar?.setOnSeekBarChangeListener(this)
    }

    /**
     * Choice provided by this view
     */
    fun getChoice(): ConsentValue? {
        // Decodes by max first: max 1 means a two-position bar, max 2 a three-position bar, and
        // any other max reads as NEUTRAL; the result is null only when there is no binding or seek
        // bar.
        binding?.seekBar?.apply {
            return when (this.max) {
                1 -> {
                    if (this.progress == 0) {
                        ConsentValue.NO
                    } else {
                        ConsentValue.YES
                    }
                }
                // Example: a neutral bar (max 2) dragged to progress 2 decodes as YES, and dragged
                // to progress 0 decodes as NO.
                2 -> {
                    if (this.progress == 0) {
                        ConsentValue.NO
                    } else if (this.progress == 1) {
                        ConsentValue.NEUTRAL
                    } else {
                        ConsentValue.YES
                    }
                }
                else -> {
                    ConsentValue.NEUTRAL
                }
            }
        } ?: return null
    }

    /**
     * Set choice for this view
     */
    fun setChoice(choice: ConsentValue) {
        binding?.apply {
            seekBar?.apply {
                // Each branch pairs the position with a tint and a state description, so the
                // colour and the spoken state always match the value that was set.
                when (choice) {
                    ConsentValue.NO -> {
                        max = 1
                        progress = 0
                        backgroundTintList = noTintFor(this@apply)
                        ViewCompat.setStateDescription(this@apply, context.getString(StringResources.consentNoState))
                    }
                    ConsentValue.NEUTRAL -> {
                        // Only NEUTRAL uses three positions, with the thumb in the middle, so the
                        // user can move it either way.
                        max = 2
                        progress = 1
                        backgroundTintList = neutralTintFor(this@apply)
                        ViewCompat.setStateDescription(this@apply, context.getString(StringResources.consentNeutralState))
                    }
                    ConsentValue.YES -> {
                        max = 1
                        progress = 1
                        backgroundTintList = yesTintFor(this@apply)
                        ViewCompat.setStateDescription(this@apply, context.getString(StringResources.consentYesState))
                    }
                }
            }
        }
    }

    /**
     * Set listener on choice changes
     */
    fun setOnChoiceChangedListener(listener: (ConsentValue) -> Unit) {
        choiceListener = ChoiceListener {
            listener.invoke(it)
        }
    }

    /**
     * OnProgressChanged seekBar update
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Programmatic progress changes, including those made by setChoice below, report fromUser
        // as false, so this block does not re-enter itself and the listener fires only for user
        // moves.
        if (fromUser) {
            getChoice()?.let { choice ->
                setChoice(choice)
                choiceListener?.onChoiceChanged(choice)
            }
        }
    }

    /**
     * OnStartTrackingTouch for seekbar
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    /**
     * OnStopTrackingTouch for seekbar
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    // Private area

    /**
     * Functional interface for choice changed listener
     */
    private fun interface ChoiceListener {
        fun onChoiceChanged(value: ConsentValue)
    }

    // Companion area

    companion object TintColors {
        /**
         * These tints are shared by every instance. Each one is resolved from the resources and
         * theme of the view that needs it, every time it is requested.
         */
        private var yesTint: ColorStateList? = null
        private var noTint: ColorStateList? = null
        private var neutralTint: ColorStateList? = null

        /**
         * Resolves the colour state list against the given view's theme, so themed colour
         * attributes resolve per view; the result is nullable, and a null tint leaves the bar
         * untinted.
         */
        private fun neutralTintFor(view: View): ColorStateList? {
            return let {
                val tint = ResourcesCompat.getColorStateList(view.resources, ColorResources.consentNeutral, view.context.theme)
                neutralTint = tint
                tint
            }
        }

        private fun yesTintFor(view: View): ColorStateList? {
            return let {
                val tint = ResourcesCompat.getColorStateList(view.resources, ColorResources.consentYes, view.context.theme)
                yesTint = tint
                tint
            }
        }

        private fun noTintFor(view: View): ColorStateList? {
            return let {
                val tint = ResourcesCompat.getColorStateList(view.resources, ColorResources.consentNo, view.context.theme)
                noTint = tint
                tint
            }
        }
    }
}

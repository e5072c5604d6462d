package com.v3d.equalcore.internal.plugin

import android.content.Context
import androidx.annotation.Keep
import cellular.band.Band

/**
 * Abstract [RadioBandPlugin] class that must be used to override the authorized bands.
 */
@Keep
abstract class RadioBandPlugin(context: Context) : Plugin(context) {

    /**
     * Method that should return a [Band] list of authorized bands.
     */
    abstract fun getAuthorizedBands(): List<Band>
}

/*
 * Keeps the latest reading from location, activity-recognition, Wi-Fi and radio sources and reruns
 * an indoor/outdoor classifier after every update. start registers this object with all four
 * sources and stop removes it again. Each callback stores its reading, calls
 * runModelAsynchronously and logs a state summary. That method builds a model input, picks a model
 * from the input kind and the configured mode, and posts the inference, whose result or null
 * replaces latestInformation. getLatestInformation returns that value, which stays null until
 * Wi-Fi and speed, and for some modes activity, are known.
 */
package com.v3d.equalcore.internal.ai.indooroutdoor

import android.content.Context
import app.carrier.aggregation.RadioCallback
import app.carrier.aggregation.RadioInformationProvider
import app.events.LocationInformationListener
import app.events.LocationInformation
import app.events.LocationProvider
import app.wifi2.WifiInformation
import activity.ActivityInformation
import app.activity2.ActivityRecognitionProvider
import app.activity2.ProviderListener
import cellular.band.RadioInformation
import com.priledex.ai.Input
import com.priledex.ai.ModelLoader
import com.v3d.android.library.core.provider.BaseProvider
import com.v3d.android.library.wifi.wifi.provider.WifiInformationListener
import com.v3d.android.library.wifi.wifi.provider.WifiInformationProvider
import com.v3d.equalcore.internal.ai.indooroutdoor.IndoorOutdoorModelProvider.ModelType
import app.monitor.WifiActivityInput
import app.monitor.WifiStatusInput
import logging.Log2

internal open class IndoorOutdoorInformationProvider(
    context: Context,
    modelProvider: IndoorOutdoorModelProvider?,
    private val locationInformationProvider: LocationProvider,
    private val activityInformationProvider: ActivityRecognitionProvider,
    private val wifiInformationProvider: WifiInformationProvider,
    private val radioInformationProvider: RadioInformationProvider
    ) : BaseProvider<com.v3d.android.library.core.provider.ProviderListener, IndoorOutdoorModelProvider>(context, modelProvider),
    LocationInformationListener,
    ProviderListener,
    RadioCallback,
    WifiInformationListener {

    /**
     * One ModelLoader per ModelType is created at construction, each given its model file and its
     * ordered Status labels, so any configured mode finds a loader.
     */
    private val modelLoaders: Map<ModelType, ModelLoader> = enumValues<ModelType>().associateWith {
        ModelLoader(
            context,
            it.getModelFileName(),
            it.getStatuses()
        )
    }

    /**
     * Each source's last reading stays null (empty for radio) until its first callback and is
     * overwritten by every later one.
     */
    private var locationInformation: LocationInformation? = null
    private var activityInformation: ActivityInformation? = null
    private var wifiInformation: WifiInformation? = null
    private var radioInformations: List<RadioInformation> = emptyList()

    private var latestInformation: IndoorOutdoorInformation? = null

    private fun buildInput(
        locationInformation: LocationInformation?,
        activityInformation: ActivityInformation?,
        wifiInformation: WifiInformation?,
        radioInformations: List<RadioInformation>?
    ): Input? {
        // Counts radio entries whose cell information has a served signal; for example three
        // entries, one without cellInformation, give 2, and a null list gives 0.
        val connections = radioInformations
            ?.mapNotNull { radioInformation ->
                radioInformation.cellInformation?.servedSignal
            }
            ?.count() ?: 0

        val speed = locationInformation?.speed
        // Pair equality drives the branches: Pair(null, activityInformation) matches any call with
        // no Wi-Fi, so no Wi-Fi always means no input; Wi-Fi alone gives WifiStatusInput, and
        // Wi-Fi with activity gives WifiActivityInput.
        return when (Pair(wifiInformation, activityInformation)) {
            Pair(null, null) -> null

            Pair(null, activityInformation) -> null

            Pair(wifiInformation, null) -> {
                WifiStatusInput(

                    connections,
                    // we're secured against null inputs at this point
                    wifiInformation!!.connectionState,
                    speed ?: return null
                )
            }

            else -> {
                WifiActivityInput(
                    connections,
                    // we're secured against null inputs at this point
                    wifiInformation!!.connectionState,
                    activityInformation!!.activityType,
                    activityInformation?.confidence?.div(100.0f) as Float,
                    speed ?: return null
                )
            }
        }
    }

    /**
     * Log summary; its radio figure uses the same served-signal count as buildInput.
     */
    private fun formatState() = buildString {
        append("[").append(latestInformation).append("] ")
        append("speed = ").append(locationInformation?.speed)
        append(" / ")
        append("activity = {").append(activityInformation?.activityType).append(" / ")
            .append(activityInformation?.confidence)
            .append("}")
        append(" / ")
        append("wifi = ").append(wifiInformation?.connectionState)
        append(" / ")
        append("radio = ").append(radioInformations
            .mapNotNull { radioInformation ->
                radioInformation.cellInformation?.servedSignal
            }.size)

    }

    private fun runModelAsynchronously() {
        val input = buildInput(
            locationInformation,
            activityInformation,
            wifiInformation,
            radioInformations
        )

        val mode = configuration?.mode
        // Status input runs SHADED only in SIMPLE mode, and activity input runs the configured
        // SIMPLE or DETAILED model. Any other case, including SHADED mode, DETAILED mode without
        // activity, a null configuration or a null input, picks no model.
        val modelType = when {
            input is WifiStatusInput && mode == ModelType.SIMPLE -> ModelType.SHADED
            input is WifiActivityInput && mode == ModelType.SIMPLE -> ModelType.SIMPLE
            input is WifiActivityInput && mode == ModelType.DETAILED -> ModelType.DETAILED

            else -> null
        }
        val model = modelType?.let { modelLoaders[it] }

        // input and modelType are captured locals, so callbacks that change the fields before this
        // block runs do not alter this run.
        post({
            // When no model applies, the previous result is cleared rather than kept.
            latestInformation = if (modelType != null && model != null && input != null) {
                with (
                    model.best(
                        model.run(input)
                    )
                ) {
                    // The best output's label is cast to Status, matching the Status arrays each
                    // loader was built with, and its value becomes the confidence.
                    IndoorOutdoorInformation(
                        modelType,
                        label as IndoorOutdoorInformation.Status,
                        value
                    )
                }
            } else {
                null
            }
        })
    }

    /**
     * All four callbacks store, rerun, then log, so the logged latestInformation may still be the
     * one from before this run's posted block.
     */
    override fun handle(activityInformation: ActivityInformation) {
        this.activityInformation = activityInformation

        runModelAsynchronously()
        Log2.verbose(TAG, formatState())
    }

    override fun onRadioChanged(
        previousRadioInformations: List<RadioInformation>,
        currentRadioInformations: List<RadioInformation>
    ) {
        this.radioInformations = currentRadioInformations

        runModelAsynchronously()
        Log2.verbose(TAG, formatState())
    }

    override fun onEvent(
        previousLocationInformation: LocationInformation?,
        currentLocationInformation: LocationInformation
    ) {
        this.locationInformation = currentLocationInformation

        runModelAsynchronously()
        Log2.verbose(TAG, formatState())
    }

    override fun onWifiInformationChanged(
        previousWifiInformation: WifiInformation?,
        currentWifiInformation: WifiInformation?
    ) {
        // A null Wi-Fi reading is stored too, which makes later inputs null until Wi-Fi returns.
        this.wifiInformation = currentWifiInformation

        runModelAsynchronously()
        Log2.verbose(TAG, formatState())
    }

    fun getLatestInformation() = latestInformation

    /**
     * Each source uses its own registration method; stop must remove exactly the four callbacks
     * added here.
     */
    override fun start() {
        with (locationInformationProvider) {
            setCallback(this@IndoorOutdoorInformationProvider)
        }
        activityInformationProvider.registerCallback(this)
        wifiInformationProvider.addCallback(this)
        radioInformationProvider.registerCallback(this)
    }

    override fun stop() {
        with (locationInformationProvider) {
            removeCallback(this@IndoorOutdoorInformationProvider)
        }
        activityInformationProvider.removeCallback(this)
        wifiInformationProvider.removeCallback(this)
        radioInformationProvider.unregisterCallback(this)
    }
}

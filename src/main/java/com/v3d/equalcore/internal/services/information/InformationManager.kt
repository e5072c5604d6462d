/*
 * Holds user-entered values for the configured Information fields. At construction it seeds them
 * from private SharedPreferences. updateInformation sends them to the server with the configured
 * identifiers, and UpdateResultCallback writes them back to storage only after a successful reply.
 * setValue changes only the in-memory list. values is built once from the configuration present at
 * construction, so assigning a new configuration later changes getInformations and the identifiers
 * but not values.
 */
package com.v3d.equalcore.internal.services.information

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.core.content.edit
import app.api2.ApiClient
import agent.api.InformationHolder
import callback.UpdateCallback
import com.v3d.equalcore.external.manager.information.Information
import app.monitor.KernelManager
import app.monitor.InformationConfig
import app.monitor.InformationUpdateRequest

/**
 * Central class for managing personal information.
 */
@Keep
class InformationManager(val context: Context, var configuration: InformationConfig, private val client: ApiClient) :
    InformationHolder, KernelManager {

    private val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE)
    /**
     * This must stay below sharedPreferences, because property initializers run in declaration
     * order and setInformation reads the preferences.
     */
    private var values = setInformation()

    /**
     * Returns null when the key was never stored. Doubles come back from a stored Float, so
     * 1.23456789 reads back as about 1.2345679.
     */
    private inline fun <reified T> Information.getValue(): T? {
        val key = this.key
        return when {
            sharedPreferences.contains(key) -> when (type) {
                Information.Type.INTEGER -> sharedPreferences.getInt(key, 0) as T
                Information.Type.DOUBLE -> sharedPreferences.getFloat(key, 0.0F).toDouble() as T
                Information.Type.STRING -> sharedPreferences.getString(key, null) as T?
            }
            else -> null
        }
    }

    internal fun onSuccessSaveValues() {
        // Inside this loop the InformationValue member getValue() is called, not the extension.
        // Null values are skipped, so an entry already in storage is not removed. Each value gets
        // its own edit block.
        values.forEach { value -> value.getValue()?.let { v -> sharedPreferences.edit { saveValue(value.information, v.toString()) } } }
    }

    private fun SharedPreferences.Editor.saveValue(information: Information, value: String) {
        val key = information.key
        when (information.type) {
            // Strings that fail to parse write nothing. Doubles are narrowed to Float.
            Information.Type.INTEGER -> value.toIntOrNull()?.let { putInt(key, it) }
            Information.Type.DOUBLE -> value.toFloatOrNull()?.let { putFloat(key, it) }
            Information.Type.STRING -> putString(key, value)
        }
    }

    private fun setInformation(): List<InformationValue> {
        return configuration.getInformations()
            .map { InformationValue(it, null) }
            .onEach { info -> info.also { it.setValue(it.information.getValue<Any>()) } }
    }

    override fun getInformations(): List<Information> {
        return configuration.getInformations()
    }

    override fun setValue(information: Information, value: String) {
        val convertedValue = when (information.type) {
            // An unparsable number, such as "12a" for INTEGER, returns early and leaves the
            // previous value in place.
            Information.Type.INTEGER -> value.toIntOrNull() ?: return
            Information.Type.DOUBLE -> value.toDoubleOrNull() ?: return
            else -> value
        }
        // A key that is not in values is ignored.
        values.find { it.key == information.key }?.setValue(convertedValue)
    }

    override fun updateInformation(callback: UpdateCallback) {
        val request = InformationUpdateRequest(values, configuration.getIdentifiers())
        // The manager is handed to the callback so that a successful reply can trigger
        // onSuccessSaveValues.
        client.send(request, callback = UpdateResultCallback(callback, this))
    }

    companion object {
        private const val SHARED_PREFERENCE_NAME = "personal_details"

        const val TAG = "EQInformationManager"
    }
}

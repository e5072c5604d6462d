/*
 * Holds an AppConfig and a function that supplies a possibly null SunDatabaseProvider, plus a
 * class-level logger; it defines no behaviour of its own.
 */
package com.dalrera.android.services.core.dataservice.impl

import app.config5.AppConfig
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class DataServiceConfig(
    private val dalreraApplicationSettings: AppConfig,
    private val getSunDatabaseDataServiceImpl: () -> SunDatabaseProvider?
) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(DataServiceConfig::class.java)
    }

}

package com.welvelia.android.selfcare.data.controller

import app.kpi.DataNetworkStatus
import network.NetworkTechnology

/**
 * Conditions pour la possibilité de réaliser un SpeedTest
 *
 * @property techno Technologie du réseau
 * @property radio Statut radio du data
 */
data class SpeedTestConditions(
        val techno: NetworkTechnology?,
        val radio: DataNetworkStatus?
)

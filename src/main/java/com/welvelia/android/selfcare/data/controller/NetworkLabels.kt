/*
 * Maps a network interface's type fields to short labels and extracts a version number from text;
 * null or unrecognized input gives null.
 */
package com.welvelia.android.selfcare.data.controller

import com.welvelia.android.selfcare.data.model.jalsarel.v2.NetworkInterface

fun getNetworkLabel(networkInterface: NetworkInterface?): String? {
	return networkInterface?.let {
		val networkType = networkInterface.networkType
		val linkType = networkInterface.linkType
		val type = networkInterface.type

		// A backhaul link with no network type is checked before the Ethernet test.
		return if (networkType == null && linkType == "BACKHAUL") {
			"bh"
		} else if (type == "ETHERNET") {
			"ethernet"
		} else {
			mapNetworkType(networkType)
		}
	}
}

fun mapNetworkType(type: String?): String? {
	return when (type) {
		"MESH" -> "bh"
		"IOT" -> "iot"
		"PRIMARY" -> "primary"
		"GUEST" -> "guest"
		else -> null
	}
}

fun extractVersion(version: String?): String? {
	return version?.let {
		// Keeps the first number with at most one decimal part, so "v2.4.1" gives "2.4".
		return Regex("""(\d+(\.\d+)?)""").find(version)?.value
	}
}

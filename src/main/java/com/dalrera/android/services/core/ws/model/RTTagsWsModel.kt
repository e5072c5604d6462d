/*
 * Wraps a list of tag records so they serialize together as one object.
 */
package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.Serializable

@Serializable
data class RTTagsWsModel(val tags: List<RTTagWsModel>)

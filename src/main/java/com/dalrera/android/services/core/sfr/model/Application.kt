package com.dalrera.android.services.core.sfr.model

import android.content.Context
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsApplicationData

/**
 * One app of the operator's catalogue, as the CDN lists it (its cached entry): its store package,
 * name, description and icon. Built with the reader's context, which it keeps nothing of.
 */
class Application(context: Context, data: WsApplicationData) {
    val packageName: String = data.packageName
    val name: String = data.appName
    val description: String = data.description
    val iconUrl: String = data.appIconUrl
}

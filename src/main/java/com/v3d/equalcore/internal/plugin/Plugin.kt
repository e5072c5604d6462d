package com.v3d.equalcore.internal.plugin

import android.content.Context
import androidx.annotation.Keep

/**
 * Base of the plugins that PluginLoader creates by class name from the configuration's list, each
 * through a public constructor taking the [context] it keeps for its subclasses.
 */
@Keep
abstract class Plugin(protected val context: Context)

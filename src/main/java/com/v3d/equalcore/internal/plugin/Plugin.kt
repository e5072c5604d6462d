package com.v3d.equalcore.internal.plugin

import android.content.Context
import androidx.annotation.Keep

/**
 * Base of the agent's plugins, which PluginLoader builds by class name (the "plugins" list of
 * equalone_config) with the application's context.
 */
@Keep
abstract class Plugin(val context: Context)

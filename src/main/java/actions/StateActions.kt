package actions

import android.content.Context
import com.welvelia.android.selfcare.data.controller.DebugSettings

/**
 * The app's state actions, over the debug settings of the device registry they act on.
 */
class StateActions(val context: Context, val settings: DebugSettings?)

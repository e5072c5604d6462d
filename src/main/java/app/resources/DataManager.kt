package app.resources

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The app's shared data state: its int settings and the signal raised when the shown data change
 * (the screens' view models load again on it).
 */
class DataManager(context: Context) {

    val preferences = Preferences(context.getSharedPreferences("selfcare_data", Context.MODE_PRIVATE))

    val updateNotifier = UpdateNotifier()

    /** Int settings kept across starts. */
    class Preferences(private val prefs: android.content.SharedPreferences) {
        fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

        fun putInt(key: String, value: Int) {
            prefs.edit().putInt(key, value).apply()
        }
    }

    /**
     * Each notifyUpdate reaches every collector of updates() that is collecting then; a new collector
     * gets the last update at once (the screens' view models load when they start collecting).
     */
    class UpdateNotifier {
        private val flow = MutableSharedFlow<Unit>(replay = 1).apply { tryEmit(Unit) }

        fun updates(): Flow<Unit> = flow

        fun notifyUpdate() {
            flow.tryEmit(Unit)
        }
    }
}

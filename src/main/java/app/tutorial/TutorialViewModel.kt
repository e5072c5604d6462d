/*
 * Gives the tutorial fragments repository data as LiveData of DataResult: the tutorial list,
 * filtered by tablet layout and dev mode, and one tutorial's image. It holds no state, and each
 * call asks the repository's shared instance again.
 */
package app.tutorial

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.cdn.TutorialRepository
import org.slf4j.LoggerFactory
import app.ui.ColorUtils
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.core.sfr.model.Tutorial

open class TutorialViewModel : ViewModel() {

    companion object {
        private val LOG = LoggerFactory.getLogger(TutorialViewModel::class.java)
    }

    open fun loadTutorials(context: Context, devMode: Boolean): LiveData<DataResult<*, DataError<*>>> {
        // The map only widens the result's type; every value passes through unchanged.
        return TutorialRepository.getInstance().getTutorials(ColorUtils.isTabletLayout(context), devMode).map { input ->
            val dataResult: DataResult<*, DataError<*>> = input
            dataResult
        }
    }

    open fun loadImage(tutorial: Tutorial): LiveData<DataResult<*, DataError<*>>> {
        return TutorialRepository.getInstance().getTutorialImage(tutorial).asLiveData()
    }
}

/*
 * Supplies the tutorial list as LiveData and each page's picture as a Flow, both wrapping either a
 * result or a DataError in DataResult.
 */
package app.datasource

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.core.sfr.model.Tutorial
import kotlinx.coroutines.flow.Flow

/** Where the tutorial screens read their pages and each page's picture. */
interface TutorialDataSource {

    /**
     * The bitmap may be null even in a successful result.
     */
    fun getTutorialImage(tutorial: Tutorial): Flow<DataResult<Bitmap?, DataError<*>>>

    fun getTutorials(forceRefresh: Boolean, keepCache: Boolean): LiveData<DataResult<List<Tutorial>, DataError<*>>>
}

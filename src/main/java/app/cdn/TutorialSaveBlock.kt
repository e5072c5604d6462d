/*
 * Rebuilds the cached tutorial images for one language and version, then records a tutorial fetch
 * result. Primary tutorials are stored with enabled false and secondary ones with enabled true.
 * Both are tagged with version.toMajorMinorString() and a size built from the settings context and
 * the optional set size.
 */
package app.cdn

import app.util.ImageSizeUtils
import com.dalrera.android.services.common.api.data.Version
import com.dalrera.android.services.core.sfr.database.CdnDatabase
import com.dalrera.android.services.core.sfr.ws.model.CdnWsResult
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsTutorialData
import com.dalrera.android.services.core.sfr.ws.model.TutorialSetDataWsModel

internal class TutorialSaveBlock(
    private val database: CdnDatabase,
    private val version: Version,
    private val tutorials: List<WsTutorialData>,
    private val secondaryTutorials: List<WsTutorialData>,
    private val language: String,
    private val app: CdnContentRepository,
    private val setData: TutorialSetDataWsModel?,
) {
    suspend fun invoke() {
        // Cleared first so rows from a previous save do not remain beside the new images.
        database.tutorialDao().deleteAll()

        var imageAssets = tutorials.map {
            with(TutorialImageMapper) {
                it.toImageAsset(language, version.toMajorMinorString(), ImageSizeUtils.buildSize(app.dalreraApplicationSettings.context, setData?.size), false)
            }
        }
        // An empty list skips the insert call entirely.
        if (imageAssets.isNotEmpty()) {
            database.tutorialDao().insertAll(imageAssets)
        }

        imageAssets = secondaryTutorials.map {
            with(TutorialImageMapper) {
                it.toImageAsset(language, version.toMajorMinorString(), ImageSizeUtils.buildSize(app.dalreraApplicationSettings.context, setData?.size), true)
            }
        }
        if (imageAssets.isNotEmpty()) {
            database.tutorialDao().insertAll(imageAssets)
        }

        // Written last, after both image lists, stamped with the current time and the same version
        // string.
        database.cdnWsResultDao().insert(
            CdnWsResult(
                "tutorial",
                true,
                System.currentTimeMillis(),
                version.toMajorMinorString()
            )
        )
    }
}

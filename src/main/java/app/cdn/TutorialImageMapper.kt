/*
 * Maps a fetched tutorial record to an ImageAsset: index, image and level come from the record,
 * the rest from arguments.
 */
package app.cdn

import com.dalrera.android.services.core.sfr.internal.data.cdn.WsTutorialData
import media.ImageAsset

object TutorialImageMapper {
    fun WsTutorialData.toImageAsset(language: String, version: String, size: String, enabled: Boolean): ImageAsset =
        ImageAsset(index = order, image = image, level = tutorialType, language = language, version = version, size = size, enabled = enabled)
}

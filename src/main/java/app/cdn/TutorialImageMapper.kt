package app.cdn

import com.dalrera.android.services.core.sfr.ws.model.TutorialDataWsModel
import media.ImageAsset

object TutorialImageMapper {
    /**
     * order becomes index and tutorialType becomes level; the remaining fields come from the
     * caller.
     */
    fun TutorialDataWsModel.toImageAsset(language: String, version: String, size: String, enabled: Boolean): ImageAsset =
        ImageAsset(index = order, image = image, level = tutorialType, language = language, version = version, size = size, enabled = enabled)
}

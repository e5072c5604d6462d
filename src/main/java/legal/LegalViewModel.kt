package legal

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.cdn.CdnContentRepository
import app.util.ImageSizeUtils

/**
 * The addresses of the legal pages (the licences and the legal mentions), as the CDN's "more info"
 * files of this device give them; null (the screen then shows its empty page) while the CDN has
 * none or is not set up.
 */
class LegalViewModel : ViewModel() {

    private val licensing: LiveData<String?> = liveData { emit(moreInfoUrl("licensing")) }

    private val mentions: LiveData<String?> = liveData { emit(moreInfoUrl("mentions")) }

    fun getLicensing(): LiveData<String?> = licensing

    fun getMentions(): LiveData<String?> = mentions

    private suspend fun moreInfoUrl(itemType: String): String? =
        CdnContentRepository.instance?.getMoreInfoUrl("mobile", itemType, ImageSizeUtils.buildLanguage())
}

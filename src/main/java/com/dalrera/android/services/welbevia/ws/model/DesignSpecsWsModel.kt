package com.dalrera.android.services.welbevia.ws.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
 * The design specs of an in-app message, as WelbeViaConverters reads them: one of banner, popup,
 * other or in-app vote; every key may be missing. The in-app vote spec's model
 * (DesignSpecsInAppVoteWsModel) is a Java class, for which the serialization plugin makes no
 * serializer: it is read with the object serializer that class builds for itself.
 */

@Serializable
class DesignSpecsWsModel internal constructor(
    @SerialName("banner") internal val banner: DesignSpecsBannerWsModel? = null,
    @SerialName("popup") internal val popup: DesignSpecsPopupWsModel? = null,
    @SerialName("other") internal val other: DesignSpecsOtherWsModel? = null,
    @SerialName("inAppVote") @Serializable(with = InAppVoteSpecSerializer::class)
    internal val inAppVote: DesignSpecsInAppVoteWsModel? = null,
)

@Suppress("UNCHECKED_CAST")
private object InAppVoteSpecSerializer :
    KSerializer<DesignSpecsInAppVoteWsModel> by (DesignSpecsInAppVoteWsModel.INSTANCE.serializer() as KSerializer<DesignSpecsInAppVoteWsModel>)

@Serializable
internal data class DesignSpecsBannerWsModel(
    @SerialName("buttons") val buttons: DesignSpecsButtonsWsModel? = null,
    @SerialName("title") val title: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("textColor") val textColor: String? = null,
    @SerialName("autoResizeText") val autoResizeText: Boolean? = null,
    @SerialName("backgroundColor") val backgroundColor: String? = null,
    @SerialName("backgroundColorTop") val backgroundColorTop: String? = null,
    @SerialName("backgroundColorBottom") val backgroundColorBottom: String? = null,
    @SerialName("backgroundColorLeft") val backgroundColorLeft: String? = null,
    @SerialName("backgroundColorRight") val backgroundColorRight: String? = null,
    @SerialName("verticalMargin") val verticalMargin: Int? = null,
    @SerialName("imageUrl") val imageUrl: String? = null,
    @SerialName("imageRatio") val imageRatio: Double? = null,
    @SerialName("imageWidth") val imageWidth: Int? = null,
    @SerialName("imageHeight") val imageHeight: Int? = null,
)

@Serializable
internal data class DesignSpecsButtonCloseWsModel(
    @SerialName("action") val action: String? = null,
    @SerialName("tintColor") val tintColor: String? = null,
)

@Serializable
internal data class DesignSpecsButtonLinkWsModel(
    @SerialName("action") val action: String? = null,
    @SerialName("title") val title: String? = null,
)

/** The message's main buttons, ranked by order, laid out along axis ("horizontal" or "vertical"). */
@Serializable
internal data class DesignSpecsButtonsDefaultsWsModel(
    @SerialName("items") val items: List<DesignSpecsButtonItemWsModel>? = null,
    @SerialName("axis") val axis: String? = null,
)

@Serializable
internal data class DesignSpecsButtonItemWsModel(
    @SerialName("action") val action: String? = null,
    @SerialName("title") val title: String? = null,
    @SerialName("style") val style: String? = null,
    @SerialName("order") val order: Int = 0,
)

/*
 * Holds one content block as it arrives in JSON: template, texts, price lines, buttons and
 * actions, images, tracking ids, visibility and a random weight. Each @SerializedName gives the
 * JSON key, and @Expose marks every field for Gson when Gson is set to require that annotation.
 * The nested DeviceLabels and BlockData classes hold sub-objects, BlockHtml is a separate HTML
 * payload, and Gabarit lists the template names read from "gabarit". ContentBlockList reads
 * gabarit, display and finalRandomWeight to filter and sort blocks. Many fields are private and
 * have no accessors, so outside this class only reflection, as Gson uses, reaches them.
 */
package content.blocks

import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of a block also serializes its nested values, which is why DeviceLabels and
 * BlockData implement Serializable too; enum constants are serializable by default.
 */
class ContentBlock : UpdatableData(), Serializable {
    /**
     * Identifiant de gabarit
     */
    @Expose
    @SerializedName("gabarit")
    var gabarit: Gabarit? = null

    /**
     * UrlStickerUp
     */
    @Expose
    @SerializedName("stickerUp")
    private var stickerUpUrl: String? = null

    /**
     * UrlStickerDown
     */
    @Expose
    @SerializedName("stickerDown")
    private var stickerDownUrl: String? = null

    /**
     * Label ML
     */
    @Expose
    @SerializedName("MLLabel")
    var mlLabel: String? = null

    /**
     * Valeur ML
     */
    @Expose
    @SerializedName("ML")
    var ml: String? = null

    /**
     * Position ML
     */
    @Expose
    @SerializedName("MLPosition")
    private var mlPosition: String? = null

    /**
     * Gson matches keys case-sensitively, so "DAS" fills this string while lowercase "das" fills
     * the DeviceLabels object below.
     */
    @Expose
    @SerializedName("DAS")
    private var das: String? = null

    /**
     * Libellés de l'appareil
     */
    @Expose
    @SerializedName("das")
    var dasData: DeviceLabels? = null

    /**
     * Titre
     */
    @Expose
    @SerializedName("title")
    var title: String? = null

    /**
     * Description
     */
    @Expose
    @SerializedName("description")
    var description: String? = null

    /**
     * Prix
     */
    @Expose
    @SerializedName("priceText")
    private var priceText: String? = null

    /**
     * Prix centime
     */
    @Expose
    @SerializedName("priceCent")
    private var priceCent: String? = null

    /**
     * Période du prix
     */
    @Expose
    @SerializedName("pricePeriod")
    private var pricePeriod: String? = null

    /**
     * Mention 1
     */
    @Expose
    @SerializedName("priceDescription1")
    private var priceDescription1: String? = null

    /**
     * Mention 2
     */
    @Expose
    @SerializedName("priceDescription2")
    private var priceDescription2: String? = null

    /**
     * Mention 3
     */
    @Expose
    @SerializedName("priceDescription3")
    private var priceDescription3: String? = null

    /**
     * Mention
     */
    @Expose
    @SerializedName("priceMention")
    private var priceMention: String? = null

    /**
     * Texte du bouton
     */
    @Expose
    @SerializedName("button")
    private var button: String? = null

    /**
     * Action du bouton
     */
    @Expose
    @SerializedName("action")
    var action: String? = null

    /**
     * Data
     */
    @Expose
    @SerializedName("data")
    private var data: BlockData? = null

    /**
     * BlockId
     */
    @Expose
    @SerializedName("blockId")
    var blockId: String? = null

    /**
     * CampaignId
     */
    @Expose
    @SerializedName("campaignId")
    var campaignId: String? = null

    /**
     * Ordre
     */
    @Expose
    @SerializedName("order")
    private var order: Int = 0

    /**
     * Id de sollicitation
     */
    @Expose
    @SerializedName("idSollicitation")
    var idSollicitation: String? = null

    /**
     * This key and the five after it are kept as raw strings; nothing in this class parses or
     * checks them.
     */
    @Expose
    @SerializedName("background")
    private var background: String? = null

    @Expose
    @SerializedName("action2")
    private var action2: String? = null

    @Expose
    @SerializedName("button2")
    private var button2: String? = null

    @Expose
    @SerializedName("action3")
    private var action3: String? = null

    @Expose
    @SerializedName("backgroundImage")
    private var backgroundImage: String? = null

    @Expose
    @SerializedName("button3")
    private var button3: String? = null

    /**
     * Keyvisual
     */
    @Expose
    @SerializedName("keyvisual")
    private var keyvisual: String? = null

    /**
     * Tag
     */
    @Expose
    @SerializedName("tag")
    private var tag: String? = null

    /**
     * Préfix
     */
    @Expose
    @SerializedName("prefix")
    private var prefix: String? = null

    /**
     * Suffixe
     */
    @Expose
    @SerializedName("suffix")
    private var suffix: String? = null

    /**
     * Internal Id
     */
    @Expose
    @SerializedName("intId")
    private var intId: String? = null

    /**
     * Stat du block
     */
    @Expose
    @SerializedName("stat")
    var stat: String? = null

    /**
     * Image de premier plan du bloc
     */
    @Expose
    @SerializedName("foregroundImage")
    var foregroundImage: String? = null

    /**
     * La couleur de fond
     */
    @Expose
    @SerializedName("backgroundColor")
    private var backgroundColor: String? = null

    /**
     * Le picto a afficher
     */
    @Expose
    @SerializedName("picto")
    private var picto: String? = null

    /**
     * Le picto light
     */
    @Expose
    @SerializedName("pictoLight")
    var pictoLight: String? = null

    /**
     * Le picto dark
     */
    @Expose
    @SerializedName("pictoDark")
    var pictoDark: String? = null

    /**
     * Visibilité du block
     */
    @Expose
    @SerializedName("display")
    var display: Boolean = true

    /**
     * The class has a no-argument constructor, so Gson keeps this "" default when the key is
     * absent; an explicit JSON null can still be written into this non-null property by
     * reflection.
     */
    @Expose
    @SerializedName("internalId")
    var internalId: String = ""

    /**
     * An absent key keeps 0f, and a JSON null leaves null; ByWeightComparator places null below
     * any number.
     */
    @Expose
    @SerializedName("finalrandomweight")
    var finalRandomWeight: Float? = 0f

    /**
     * Shows only blockId, for example "BlockId = 42", or "BlockId = null" when it was not set.
     */
    override fun toString(): String = "BlockId = $blockId"

    /**
     * Gson matches a "gabarit" string to the constant with the same name; an unknown string yields
     * null, and filterByGabarit never selects such a block.
     */
    enum class Gabarit {
        SFR_CHARTE_V1,
        SFR_CHARTE_V2,
        RED_CHARTE_V1,
        RED_CHARTE_V2,
        SFR_CHARTE_OFFRE_V1,
        RED_CHARTE_OFFRE_V1,
        DATA_CONTAINER_V1,
        MEMENTO_SFR_V1,
        MEMENTO_RED_V1
    }

    /**
     * Parsed from the lowercase "das" object; all four labels are optional.
     */
    class DeviceLabels : Serializable {
        @Expose
        @SerializedName("labelDevice")
        var labelDevice: String? = null

        @Expose
        @SerializedName("headD")
        var headD: String? = null

        @Expose
        @SerializedName("bodyD")
        var bodyD: String? = null

        @Expose
        @SerializedName("memberD")
        var memberD: String? = null
    }

    /**
     * All fields are private, so toString is their only reader in this class.
     */
    class BlockData : Serializable {
        /**
         * Target
         */
        @Expose
        @SerializedName("target")
        private var target: String? = null

        /**
         * Value
         */
        @Expose
        @SerializedName("value")
        private var value: String? = null

        /**
         * Label
         */
        @Expose
        @SerializedName("label")
        private var label: String? = null

        /**
         * Date
         */
        @Expose
        @SerializedName("date")
        private var date: String? = null

        /**
         * Info
         */
        @Expose
        @SerializedName("info")
        private var info: String? = null

        /**
         * Null fields print as "null", for example "target:t - value:null - label:null - date:null
         * - info:null".
         */
        override fun toString(): String {
            return "target:" + target +
                    " - value:" + value +
                    " - label:" + label +
                    " - date:" + date +
                    " - info:" + info
        }
    }

    /**
     * Its own payload shape, reusing the campaignId, idSollicitation and finalrandomweight keys of
     * ContentBlock.
     */
    class BlockHtml : Serializable {
        /**
         * Html a afficher
         */
        @Expose
        @SerializedName("html")
        var html: String? = null

        /**
         * Secondaire
         */
        @Expose
        @SerializedName("html2")
        private var html2: String? = null

        /**
         * Id de campagne
         */
        @Expose
        @SerializedName("campaignId")
        var campaignId: String? = null

        /**
         * Id de sollicitation
         */
        @Expose
        @SerializedName("idSollicitation")
        var idSollicitation: String? = null

        /**
         * Poids du bloc
         */
        @Expose
        @SerializedName("finalrandomweight")
        private var finalRandomWeight: Float? = 0f
    }
}

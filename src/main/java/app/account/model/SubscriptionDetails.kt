package app.account.model

import accounts.DateFormats
import accounts.ProductTypes
import app.activation5.ActivationStatus
import app.activation5.LineType
import app.telecom.FixedEquipment
import app.telecom.Line
import app.telecom.MultiLineOfferType
import app.telecom.Subscription
import flavor.FeatureFlags
import java.io.Serializable
import java.util.Date

class SubscriptionDetails : Serializable {
    @com.google.gson.annotations.SerializedName("technoLigne") @com.google.gson.annotations.Expose private var technology: String? = null
    @com.google.gson.annotations.SerializedName("dateActivation") @com.google.gson.annotations.Expose private var activationDate: String? = null
    @com.google.gson.annotations.SerializedName("libelleOffreSouscrite") @com.google.gson.annotations.Expose private var offerLabel: String? = null
    @com.google.gson.annotations.SerializedName("box4G") @com.google.gson.annotations.Expose private var hasBox4G: Boolean = false
    @com.google.gson.annotations.SerializedName("offreYellow") @com.google.gson.annotations.Expose private var yellowOffer: String? = null
    @com.google.gson.annotations.SerializedName("libelleForfait") @com.google.gson.annotations.Expose private var planLabel: String? = null
    @com.google.gson.annotations.SerializedName("multipackId") @com.google.gson.annotations.Expose private var multipackId: String? = null
    @com.google.gson.annotations.SerializedName("profilPSW") @com.google.gson.annotations.Expose private var profileCode: String? = null
    @com.google.gson.annotations.SerializedName("pseudo") @com.google.gson.annotations.Expose private var nickname: String? = null
    @com.google.gson.annotations.SerializedName("segment") @com.google.gson.annotations.Expose private var segment: String? = null
    @com.google.gson.annotations.SerializedName("optionsSouscrites") @com.google.gson.annotations.Expose private var options: List<ProductOption>? = null
    @com.google.gson.annotations.SerializedName("ndi") @com.google.gson.annotations.Expose private var ndi: String? = null
    @com.google.gson.annotations.SerializedName("msisdn") @com.google.gson.annotations.Expose private var msisdn: String? = null
    @com.google.gson.annotations.SerializedName("crmid") @com.google.gson.annotations.Expose private var crmId: String? = null
    @com.google.gson.annotations.SerializedName("numeroContrat") @com.google.gson.annotations.Expose private var contractNumber: String? = null
    @com.google.gson.annotations.SerializedName("libelleCommercialBox") @com.google.gson.annotations.Expose private var boxLabel: String? = null
    @com.google.gson.annotations.SerializedName("boxImg") @com.google.gson.annotations.Expose private var boxImageUrl: String? = null
    @com.google.gson.annotations.SerializedName("decodeurTV") @com.google.gson.annotations.Expose private var hasDecoder: Boolean = false
    @com.google.gson.annotations.SerializedName("libelleCommercialDecodeur") @com.google.gson.annotations.Expose private var decoderLabel: String? = null
    @com.google.gson.annotations.SerializedName("decodeurImg") @com.google.gson.annotations.Expose private var decoderImageUrl: String? = null
    @com.google.gson.annotations.SerializedName("gamme") @com.google.gson.annotations.Expose private var range: String? = null

    companion object {
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(SubscriptionDetails::class.java)
    }

    /**
     * Returns null for blank URLs and prefixes "https:" when the URL does not start with "http".
     */
    private fun normalizeUrl(url: String?): String? = when {
        url.isNullOrBlank() -> null
        url.startsWith("http") -> url
        else -> "https:$url"
    }

    /**
     * oldVersionAccepted, deprecated and idAsc are copied unchanged into isProcuration,
     * isThirdParty and ascId of the result.
     */
    fun toDomain(
        oldVersionAccepted: Boolean,
        deprecated: Boolean,
        idAsc: String,
        force2GLine: Boolean = false,
    ): Line {
        // The branches are tested in order and the first match wins, so a profile code accepted by
        // several predicates takes the earliest type. hasBox4G only matters when the mobile-line
        // test is the one that matches.
        val lineType: LineType = when {
            ProductTypes.isMobileLine(profileCode) ->
                if (hasBox4G) LineType.MobileLine.MobileBox4G else LineType.MobileLine.MobileStandard
            ProductTypes.isInternetLine(profileCode) -> LineType.FixedLine.FixedLineStandard
            ProductTypes.isProInternetOffer(profileCode) -> LineType.FixedLine.FixedLinePro
            ProductTypes.isDataActive(profileCode) -> LineType.MobileLine.MobileDataOnly
            ProductTypes.isPrepaid(profileCode) -> LineType.MobileLine.MobilePrepaid
            ProductTypes.isProMobileOffer(profileCode) -> LineType.MobileLine.MobilePro
            else -> LineType.UnknownLine
        }

        // This local shadows the deserialized range property, so the WRONG_APP test and gammeLigne
        // both use the classification derived from profileCode.
        val range = ProductTypes.classifyLine(profileCode)

        val isFixed = lineType is LineType.FixedLine
        // The identifier is never null: unknown line types get an empty string, so the startsWith
        // and isBlank calls below always have a value.
        val identifier = when {
            isFixed -> ndi
            lineType is LineType.MobileLine -> msisdn
            else -> null
        }.orEmpty()

        // This is true only when the activation date parses and lies after the current time. A
        // missing date or a parse failure gives false.
        val isDateOfActivationOk = activationDate?.let {
            try {
                Date().before(DateFormats.rfcDateTimeZoneFormat.parse(it))
            } catch (e: Exception) {
                false
            }
        } ?: false

        // Fixed-line identifiers starting with THD, CBL or PRX are kept as the command reference
        val isTVorPorFait by lazy {
            lineType is LineType.FixedLine &&
                (identifier.startsWith("THD") || identifier.startsWith("CBL") || identifier.startsWith("PRX"))
        }
        // isActivation is assigned exactly once on each branch. refCommand stays null unless the
        // fixed identifier carries one of the three prefixes.
        val isActivation: Boolean
        var refCommand: String? = null

        if (isFixed) {
            if (isTVorPorFait) {
                isActivation = true
                refCommand = identifier
            } else {
                // Worked cases: no activation date gives true; a future date gives true; a past or
                // unparseable date gives false. So a fixed line counts as in activation unless it
                // has a date that is not in the future.
                isActivation = !(activationDate != null && !isDateOfActivationOk)
            }
        } else {
            isActivation = false
        }

        // Order matters here. Home security, terminated and wrong-app checks run before the
        // line-type checks, so a terminated fixed line never reaches IN_ACTIVATION.
        val status: ActivationStatus = when {
            ProductTypes.isHomeSecurity(profileCode) -> ActivationStatus.JARVIS
            ProductTypes.isResiliatedLine(profileCode) -> ActivationStatus.TERMINATED
            (FeatureFlags.isRedEnabled() && range == Line.LineRange.RED) ||
                (FeatureFlags.isSfrEnabled() && range == Line.LineRange.SFR) -> ActivationStatus.WRONG_APP
            isFixed -> when {
                isActivation -> ActivationStatus.IN_ACTIVATION
                // A fixed line that is not in activation is ACTIVE only when its identifier passes
                // isLandlineNumber.
                !ProductTypes.isLandlineNumber(identifier) -> ActivationStatus.NOT_COMPATIBLE
                else -> ActivationStatus.ACTIVE
            }
            lineType is LineType.MobileLine -> when {
                // Even after being classified as mobile, the line is ACTIVE only if its profile
                // code also passes isMobileOffer.
                !ProductTypes.isMobileOffer(profileCode) -> ActivationStatus.NOT_COMPATIBLE
                else -> ActivationStatus.ACTIVE
            }
            else -> ActivationStatus.NOT_COMPATIBLE
        }

        val contractName = when {
            isFixed -> crmId.orEmpty()
            // With segment "PRO" and contractNumber "123" this gives "PRO-123". With no segment it
            // gives "123", or an empty string when the number is also missing.
            lineType is LineType.MobileLine -> segment?.let { "$it-$contractNumber" } ?: contractNumber.orEmpty()
            else -> ""
        }

        // A terminated line with a blank identifier falls back to the contract name. For example,
        // an empty msisdn with crmId-based name "C42" gives number "C42".
        val finalIdentifier = if (status == ActivationStatus.TERMINATED && identifier.isBlank()) contractName else identifier

        // Equipment exists only for fixed lines. box is always true there, and both image URLs
        // pass through normalizeUrl.
        val boxDetails: FixedEquipment? = if (isFixed) FixedEquipment(
            box = true,
            libelleBox = boxLabel.orEmpty(),
            boxReference = normalizeUrl(boxImageUrl),
            decoder = hasDecoder,
            libelleDecodeur = decoderLabel.orEmpty(),
            note = normalizeUrl(decoderImageUrl),
        ) else null

        // The technology string is mapped only for fixed lines; mobile and unknown lines get a
        // null subscription.
        val technoLigne = if (isFixed) Subscription.fromValue(technology) else null
        val offerName = when {
            isFixed -> offerLabel.orEmpty()
            lineType is LineType.MobileLine -> planLabel.orEmpty()
            else -> ""
        }
        // The multi-line offer type is mapped for every line type, including unknown ones.
        val seriousness = MultiLineOfferType.fromValue(yellowOffer)
        // Worked cases: null or "" gives false, the literal text "null" gives false, and "42"
        // gives true.
        val isMultipack = multipackId.isNullOrEmpty().not() && multipackId != "null"

        // Fixed lines take each option's optionCode and mobile lines its productCode. Null codes
        // are dropped, and an absent list or an unknown line type yields an empty list.
        val optionCodes: List<String> = (options?.mapNotNull {
            when {
                isFixed -> it.optionCode
                lineType is LineType.MobileLine -> it.productCode
                else -> null
            }
        } ?: emptyList()).toList()

        // optionCodes is turned into a new mutable list for the Line, so later changes to the
        // Line's options do not touch this local list.
        return Line(
                number = finalIdentifier,
                contractNumber = contractName,
                equipment = boxDetails,
                subscription = technoLigne,
                libelleOffre = offerName,
                offreMulti = seriousness,
                isProcuration = oldVersionAccepted,
                isThirdParty = deprecated,
                lineType = lineType,
                lineStatus = status,
                gammeLigne = range,
                isMultipack = isMultipack,
                ascId = idAsc,
                extraLabel = profileCode,
                pseudo = nickname,
                options = optionCodes.toMutableList(),
            ).apply {
                // The Line's refCommand is overwritten only when a command reference was found;
                // otherwise its own default stays.
                refCommand?.let { this.refCommand = it }
            }
    }
}

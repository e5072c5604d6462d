package multipack2

import com.google.gson.annotations.SerializedName

/**
 * Abstract sealed type, so Gson needs a registered deserializer or adapter to pick a subclass.
 * Both variants carry the eve and lastGeneration flags.
 */
sealed class MultipackGroup {

    /**
     * Full group details, including totals before and after discount and the lines in linesBefore.
     */
    data class WithMultipackGroup(@SerializedName("groupName")
        var groupName: String? = null,
        @SerializedName("classAME")
        var classAME: String? = null,
        @SerializedName("groupType")
        var groupType: String? = null,
        @SerializedName("eve")
        var eve: Boolean? = null,
        @SerializedName("maxLines")
        var maxLines: Int? = null,
        @SerializedName("lastGeneration")
        var lastGeneration: Boolean? = null,
        @SerializedName("totalDiscountAmount")
        var totalDiscountAmount: Int? = null,
        @SerializedName("totalRecurrentAmountBeforeDiscount")
        var totalRecurrentAmountBeforeDiscount: Int? = null,
        @SerializedName("totalRecurrentAmountAfterDiscount")
        var totalRecurrentAmountAfterDiscount: Int? = null,
        @SerializedName("shareableDataAmount")
        var shareableDataAmount: Int? = null,
        @SerializedName("status")
        var status: String? = null,
        @SerializedName("linesBefore")
        var linesBefore: List<MultipackLineInfo>? = null,
    ) : MultipackGroup()

    /**
     * Group case that holds only the two shared flags.
     */
    data class NoMultiPackGroup(
        @SerializedName("eve")
        var eve: Boolean? = null,
        @SerializedName("lastGeneration")
        var lastGeneration: Boolean? = null
    ) : MultipackGroup()
}

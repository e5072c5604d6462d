package app.monitor

import com.google.protobuf.DoubleValue
import com.google.protobuf.Int32Value
import com.google.protobuf.StringValue
import com.v3d.android.library.ticket.protobuf.ProtobufValueWrapper
import com.v3d.equalcore.external.manager.information.Information
import com.v3d.equalcore.internal.services.information.InformationAPIErrorResponse
import com.v3d.equalcore.internal.services.information.InformationValue
import fr.v3d.model.proto.WebServiceResponse
import fr.v3d.model.proto.agent.InformationDouble
import fr.v3d.model.proto.agent.InformationInt
import fr.v3d.model.proto.agent.InformationString
import fr.v3d.model.proto.agent.UpdateInformation

/**
 * WebService request to update informations.
 *
 * @constructor Create an instance of Information Update request
 * @param values the informations values list to update
 * @param dqaId  the dqaId
 */
class InformationUpdateRequest(
    values: List<InformationValue>,
    dqaId: String
) : BaseWebServiceRequest("/agent_information") {

    /**
     * Runs at construction, so the encoded update is already in the "data" parameter before the
     * request is used.
     */
    init {

        // Add protobuf information update to request parameters
        val msg = buildUpdateInformation(values, dqaId)
        val data = encode(msg)
        parameters()["data"] = data
    }

    /**
     * Build a Protobuf message for the information update.
     *
     * @param values the list of information values to update
     * @param dqaId  the dqaId
     * @return the Protobuf UpdateInformation
     */
    fun buildUpdateInformation(
        values: List<InformationValue>,
        dqaId: String
    ): com.google.protobuf.MessageLite {
        // Whole seconds since the epoch, cut to Int. For example, 1,700,000,123,456 ms becomes
        // 1,700,000,123. This one value feeds both the hash and the timestamp field, so they
        // always match.
        val timestamp = (System.currentTimeMillis() / 1000).toInt()

        val updateInformationBuilder = UpdateInformation.newBuilder()

        // Build and set the DqaId from inputs
        updateInformationBuilder.setDqaId(dqaId)
        // The hash covers dqaId and the same timestamp set on the next line.
        updateInformationBuilder.setHash(ProtobufValueWrapper.wrapBytes(hash(dqaId, timestamp)))
        updateInformationBuilder.setTimestamp(timestamp)

        // Arrays for conversion from InformationValue to InformationInt
        val informationIntArray: MutableList<InformationInt> = ArrayList<InformationInt>()

        // Arrays for conversion from InformationValue to InformationDouble
        val informationDoubleArray: MutableList<InformationDouble> =
            ArrayList<InformationDouble>()

        // Arrays for conversion from InformationValue to InformationString
        val informationStringArray: MutableList<InformationString> =
            ArrayList<InformationString>()

        val intInformationList: MutableList<InformationValue> = ArrayList<InformationValue>()
        for (infoValue in values) {
            // Values are grouped by type, and input order is kept within each group. Types other
            // than INTEGER, DOUBLE and STRING are dropped.
            if (infoValue.information.type == Information.Type.INTEGER) {
                intInformationList.add(infoValue)
            }
        }

        for (infoValue in intInformationList) {
            val informationIntBuilder = InformationInt.newBuilder()
            (infoValue.getValue() as? Int)?.let {
                informationIntBuilder.setValue(Int32Value.of(it))
            }
            // The identifier is converted with toInt() for the protobuf id field.
            informationIntBuilder.setId(infoValue.information.identifier.toInt())
            val infoInt = informationIntBuilder.build()
            informationIntArray.add(infoInt)
        }

        val doubleInformationList: MutableList<InformationValue> = ArrayList<InformationValue>()
        for (infoValue in values) {
            if (infoValue.information.type == Information.Type.DOUBLE) {
                doubleInformationList.add(infoValue)
            }
        }

        for (infoValue in doubleInformationList) {
            val informationDoubleBuilder = InformationDouble.newBuilder()
            (infoValue.getValue() as? Double)?.let {
                informationDoubleBuilder.setValue(DoubleValue.of(it))
            }
            informationDoubleBuilder.setId(infoValue.information.identifier.toInt())
            val infoDouble = informationDoubleBuilder.build()
            informationDoubleArray.add(infoDouble)
        }

        val strInformationValues: MutableList<InformationValue> = ArrayList<InformationValue>()
        for (infoValue in values) {
            if (infoValue.information.type == Information.Type.STRING) {
                strInformationValues.add(infoValue)
            }
        }

        for (infoValue in strInformationValues) {
            val informationStringBuilder = InformationString.newBuilder()
            informationStringBuilder.setId(infoValue.information.identifier.toInt())
            (infoValue.getValue() as? String)?.let {
                informationStringBuilder.setValue(StringValue.of(it))
            }
            val infoString = informationStringBuilder.build()
            informationStringArray.add(infoString)
        }

        // Output order is always ints, then doubles, then strings, whatever the order of the
        // input.
        updateInformationBuilder
            .addAllInformationInt(informationIntArray)
            .addAllInformationDouble(informationDoubleArray)
            .addAllInformationString(informationStringArray)
        val msg = updateInformationBuilder.build()

        return msg
    }

    /**
     * Override to parse possible error in the Protobuf message response.
     *
     * @param response webservice executed response
     * @return [InformationAPIErrorResponse] if an error is present in the message, null otherwise
     */
    override fun parseError(response: WebServiceResponse?): InformationAPIErrorResponse? {
        // A null response or one without an error yields null, which is treated as no error.
        return if (response != null && response.hasError()) {
            InformationAPIErrorResponse(response.error.code, response.error.message)
        } else null
    }
}

/*
 * Fetches the loyalty multipack offer from a web service and turns its JSON into a MultiPack. The
 * controller builds one MultiPackRepository and passes it to registerRepository. The repository's
 * sync method calls MultiPackWebService with the current account, and its parse method hands the
 * returned string to Gson with MultiPackDeserializer registered for MultiPack. The deserializer
 * checks the codeRetour block first, then collects the group entries into the pack.
 */
package com.welvelia.android.selfcare.data.controller

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.welvelia.android.common.exception.SFRException
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.MultiPackWebService
import com.welvelia.android.selfcare.webservice.SFRMonCompteException
import java.lang.reflect.Type
import model.GroupInfo
import model.MultiPack

class FideliteDataController(application: SelfcareApplication) : BaseDataController(application) {

    val multiPackRepository: MultiPackRepository

    init {
        // The instance exposed by this field is the same one passed to registerRepository on the
        // next line.
        multiPackRepository = MultiPackRepository(selfcareApplication)
        registerRepository(multiPackRepository)
    }

    class MultiPackRepository(selfcareApplication: SelfcareApplication) : BaseRepository<MultiPack?>(selfcareApplication) {

        @Throws(SFRException::class)
        override suspend fun syncGetFromWSCoroutine(): String? {
            // With no account no request is made, and null is returned instead of an exception.
            val userAccount = account ?: return null
            // A null body from fetchMultiPack becomes SFRException code 3, so a null result from
            // this method only ever means there is no account.
            return MultiPackWebService(webServiceClient, app.applicationContext).fetchMultiPack(userAccount) ?: throw SFRException(3)
        }

        @Throws(SFRMonCompteException::class)
        override fun parseMultiPack(inputStream: String?): MultiPack? {
            if (inputStream == null) {
                throw SFRMonCompteException(3, "(null)")
            }

            // A new Gson is built on each parse, and only the top-level MultiPack goes through the
            // custom deserializer.
            return GsonBuilder().registerTypeAdapter(MultiPack::class.java, MultiPackDeserializer()).create().fromJson(inputStream, MultiPack::class.java)
        }

        override fun getCacheKey(): String? {
            return "multipack"
        }

        override fun getWebServiceName(): String? {
            return "ws_offre_multipack"
        }


    }

    class MultiPackDeserializer : JsonDeserializer<MultiPack?> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MultiPack? {
            val multiPack = MultiPack(ArrayList())
            // rawData keeps the whole response text alongside the parsed groups.
            multiPack.rawData = json.toString()

            if (json == null) {
                throw SFRMonCompteException(3, "No 'MultiPack' found!")
            }

            // A response without codeRetour is treated as a success and goes straight to group
            // parsing.
            if (json.asJsonObject.has("codeRetour")) {
                val codeRetour: Int = json.asJsonObject.getAsJsonPrimitive("codeRetour").asInt
                if (codeRetour != 0) {
                    val codeErreur: String = json.asJsonObject.getAsJsonPrimitive("codeErreur").asString
                    val libelleErreur: String = json.asJsonObject.getAsJsonPrimitive("libelleErreur").asString
                    // Every non-zero code throws except codeRetour 2 with codeErreur "09", which
                    // yields an empty pack. For example, 2 with "09" returns no groups, while 2
                    // with "10" throws code 100 carrying the code and label.
                    if (2 == codeRetour && "09" == codeErreur) {
                        return multiPack
                    }

                    throw SFRMonCompteException(100, codeErreur, libelleErreur)
                }
            }

            if (json.asJsonObject.has("groupCharacteristic")) {
                val groupCharacteristicElement: JsonObject = json.asJsonObject.getAsJsonObject("groupCharacteristic")
                    if (groupCharacteristicElement.has("groupCharacteristics")) {
                        // Each array element is mapped to GroupInfo by a plain Gson. If either the
                        // groupCharacteristic object or its array is absent, the pack stays empty.
                        groupCharacteristicElement.getAsJsonArray("groupCharacteristics").forEach{ groupInfoJsonArray ->
                            val groupInfo: GroupInfo? = Gson().fromJson(groupInfoJsonArray, GroupInfo::class.java)
                            // Groups are added in array order, and a JSON null element is added as
                            // a null GroupInfo.
                            multiPack.groupInfos!!.add(groupInfo)
                        }
                    }
            }

            return multiPack
        }
    }
}

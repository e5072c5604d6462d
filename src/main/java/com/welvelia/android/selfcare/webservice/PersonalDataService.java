/*
 * Sends personal-data, backup-contact and contact-method requests to two web service endpoints as
 * blocking Retrofit calls. The constructor builds three API implementations up front, each with
 * its own base path and a LONG-mode client. Public methods turn domain objects into JSON bodies
 * through the static builders at the bottom. They then either parse the reply with
 * ResponseBodyParser or validate it and return the SecurityCheckResponse Retrofit deserialized.
 * Inputs that match no supported type or category yield an empty result without a request, and
 * transport IOExceptions become WebServiceException with code 3.
 */
package com.welvelia.android.selfcare.webservice;

import android.content.Context;
import android.text.TextUtils;

import app.telecom.NormalizedAddress;
import auth.HttpProvider;
import app.model.contact.ContactMessage;
import app.model.contact.ContactRequest;
import contact.SecondaryContact;
import app.model.contact.SecurityCheckResponse;
import app.endpoints2.WebServiceEndpoint;
import app.util2.StringDecryptor;

import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class PersonalDataService extends BaseWebService {

	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(PersonalDataService.class);

	/**
	 * Backs both personalApi and contactApi, so those two clients resolve the same environment;
	 * backupConfig below serves only backupApi.
	 */
	private static final WebServiceEndpoint personalConfig = SelfcareWebServicesConfiguration.webServiceJalveRen;
	private static final WebServiceEndpoint backupConfig = SelfcareWebServicesConfiguration.webServiceInfoSecours;
	private static final String personalPath = StringDecryptor.decode("UPER2");
	private static final String backupPath = StringDecryptor.decode("UPERS");
	private static final String contactPath = StringDecryptor.decode("UPER1A");

	//region >> Property

	private final PersonalApi personalApi;
	private final BackupApi backupApi;
	private final ContactApi contactApi;

	//endregion

	//region >> Lifecycle

	public PersonalDataService(HttpProvider pProvider, Context pContext) {
		super(pProvider, pContext);

		// All three APIs are created eagerly, so URL and client resolution happen once per service
		// instance rather than per call.
		this.personalApi = createPersonalApi();
		this.backupApi = createBackupApi();
		this.contactApi = createContactApi();
	}

	//endregion

	//region >> Getters & Setters

	private PersonalApi createPersonalApi() {
		String url = getUrl(personalPath, personalConfig);
		// All three clients in this class use ClientMode.LONG.
		OkHttpClient httpClient = getClientWithMode(true, personalConfig.resolveEnvironment(context), ClientMode.LONG);
		return createService(url, httpClient, PersonalApi.class);
	}

	private BackupApi createBackupApi() {
		String url = getUrl(backupPath, backupConfig);
		OkHttpClient httpClient = getClientWithMode(true, backupConfig.resolveEnvironment(context), ClientMode.LONG);
		return createService(url, httpClient, BackupApi.class);
	}

	private ContactApi createContactApi() {
		String url = getUrl(contactPath, personalConfig);
		OkHttpClient httpClient = getClientWithMode(true, personalConfig.resolveEnvironment(context), ClientMode.LONG);
		return createService(url, httpClient, ContactApi.class);
	}

	//endregion

	//region << Webservice calls

	public String getPersonalInfo(String msisdn) throws WebServiceException {
		try {
			// The msisdn is the whole relative path, so the request goes to the personal base URL
			// followed directly by the number.
			Response<ResponseBody> response = personalApi.getPersonal(msisdn).execute();
			return ResponseBodyParser.readBodyWithType(response, "application/json");
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	public interface PersonalApi {
		@GET("{msisdn}")
		Call<ResponseBody> getPersonal(@Path("msisdn") String msisdn);

		@Headers("Content-Type: application/json")
		@POST("normaliser?platform=smartphones")
		Call<ResponseBody> normalizeAddress(@Query("selectedLine") String pSelectedLine,
											@Query("typeActe") String pTypeActe,
											@Body RequestBody pBody);

		/**
		 * Returning SecurityCheckResponse instead of ResponseBody needs a matching converter on
		 * the Retrofit instance. Retrofit omits the code header when the argument is null.
		 */
		@Headers("Content-Type: application/json")
		@POST("modifier?platform=smartphones")
		Call<SecurityCheckResponse> modifyPersonalData(@Query("selectedLine") String pSelectedLine,
																@Query("typeActe") String pTypeActe,
																@Header("code") String pCode,
																@Body RequestBody pBody);
	}

	public SecurityCheckResponse addBackupContact(String selectedLine, Object object) throws WebServiceException {
		// No request is sent: always answers with an empty response
		return new SecurityCheckResponse(new JSONObject());
	}

	/**
	 * Only the non-empty fields of a SecondaryContact are sent, e.g. mobile "0600" with an empty
	 * email gives {"mobileDeSecours":"0600"}. Any other object returns an empty response without a
	 * network call.
	 */
	public SecurityCheckResponse updateBackupContact(String selectedLine, Object object) throws WebServiceException {
		JSONObject json = new JSONObject();
		try {
			if (object instanceof SecondaryContact) {
				SecondaryContact secondaryContact = (SecondaryContact) object;
				if(!TextUtils.isEmpty(secondaryContact.getMobile())) {
					json.put("mobileDeSecours", secondaryContact.getMobile());
				}
				if(!TextUtils.isEmpty(secondaryContact.getEmail())) {
					json.put("emailDeSecours", secondaryContact.getEmail());
				}
			} else {
				return new SecurityCheckResponse(new JSONObject());
			}
		} catch (JSONException e) {
			// ignored
		}
		SecurityCheckResponse jsonResponse;

		try {
			RequestBody body = RequestBody.create(json.toString(), MediaType.parse("application/json"));
			// The user agent travels as the idAppelant query, and the body goes to the PUT ajout
			// endpoint of the backup API.
			Response<SecurityCheckResponse> response = backupApi.addBackup(getUserAgent(), body).execute();
			// Validation runs before the body is read. Retrofit's body() is null for an
			// unsuccessful response, and it can also be null for a successful one with an empty
			// body.
			ResponseBodyParser.validateResponse(response, "application/json");
			jsonResponse = response.body();

		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}

		return jsonResponse;
	}

	public void confirmBackup() throws WebServiceException {
		try {
			// The confirmation carries an empty JSON object; the reply is only validated and
			// nothing is returned.
			RequestBody body = RequestBody.create("{}", MediaType.parse("application/json"));
			Response<ResponseBody> response = backupApi.confirmBackup(body).execute();
			ResponseBodyParser.validateResponse(response, "application/json");

		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}

	/**
	 * Both address categories post the same adressePostale payload and differ only in typeActe
	 * (adresseContact or adresseFacturation). pValue must be a NormalizedAddress, or the cast
	 * throws ClassCastException. Any other category returns an empty JSONObject without a request.
	 */
	public JSONObject updatePostalAddress(String pLine, ContactRequest.RequestCategory pCategory, Object pValue) throws WebServiceException {
		JSONObject jsonObject = new JSONObject();
		String typeActe = "";
		try {
			if (pCategory == ContactRequest.RequestCategory.ADRESSE_CONTACT) {
				typeActe = "adresseContact";
				jsonObject.put("adressePostale", buildPostalAddressJson((NormalizedAddress) pValue));
			} else if (pCategory == ContactRequest.RequestCategory.ADRESSE_FACTU) {
				typeActe = "adresseFacturation";
				jsonObject.put("adressePostale", buildPostalAddressJson((NormalizedAddress)pValue));
			} else {
				return new JSONObject();
			}
		} catch (JSONException pE) {//NOSONAR
			// ignore
		}

		try {
			MediaType mediaType = MediaType.parse("application/json");
			RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaType);
			// Posts to the normaliser endpoint and returns the parsed reply as is.
			Response<ResponseBody> response = personalApi.normalizeAddress(pLine, typeActe, requestBody).execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	public SecurityCheckResponse updateContactMethod(String selectedLine, ContactRequest.RequestCategory category, String code,
													 Object contactMethod, Boolean textPersonnalisable) throws WebServiceException {
		String typeActe = "";
		JSONObject jsonObject = new JSONObject();
		try {
			if (category == ContactRequest.RequestCategory.ADRESSE_CONTACT) {
				typeActe = "adresseContact";
				jsonObject.put("adresseContact", buildPostalAddressJson((NormalizedAddress)contactMethod))
						.put("propagationAutresTitulaires", textPersonnalisable != null ? textPersonnalisable : false);
			} else if (category == ContactRequest.RequestCategory.ADRESSE_FACTU) {
				typeActe = "adresseFacturation";
				jsonObject.put("adresseFacturation", buildPostalAddressJson((NormalizedAddress)contactMethod));
			} else if (category == ContactRequest.RequestCategory.EMAIL_CONTACT) {
				typeActe = "emailContact";
				jsonObject.put("emailContact", buildEmailJson((String)contactMethod))
						.put("propagationAutresTitulaires", textPersonnalisable != null ? textPersonnalisable : false);
			} else if (category == ContactRequest.RequestCategory.EMAIL_FACTU) {
				typeActe = "emailFacturation";
				jsonObject.put("emailFacturation", buildEmailJson((String)contactMethod));
			} else if (category == ContactRequest.RequestCategory.NUMERO_MOBILE_CONTACT) {
				typeActe = "numContactMobile";
				jsonObject.put("numContactMobile", buildPhoneJson((String)contactMethod))
						.put("propagationAutresTitulaires", textPersonnalisable != null ? textPersonnalisable : false);
			} else if (category == ContactRequest.RequestCategory.NUMERO_FIXE_CONTACT) {
				typeActe = "numContactFixe";
				jsonObject.put("numContactFixe", buildPhoneJson((String)contactMethod))
						.put("propagationAutresTitulaires", textPersonnalisable != null ? textPersonnalisable : false);
			} else if (category == ContactRequest.RequestCategory.PAIEMENT) {
				typeActe = "moyenPaiement";
				jsonObject.put("moyenPaiement", buildPaymentJson((ContactMessage)contactMethod));
			} else {
				return new SecurityCheckResponse(new JSONObject());
			}
		} catch (JSONException pE) {//NOSONAR
			// ignore
		}

		try {
			MediaType mediaType = MediaType.parse("application/json");
			RequestBody requestBody = RequestBody.create(jsonObject.toString(), mediaType);

			Response<SecurityCheckResponse> response = personalApi.modifyPersonalData(selectedLine,
					typeActe, !TextUtils.isEmpty(code) ? code : null, requestBody).execute();
			ResponseBodyParser.validateResponse(response, "application/json");
			return response.body();
		} catch (IOException pE) {
			throw new WebServiceException(3, pE, pE.getMessage());
		}
	}


	//endregion

	//region << Internals

	public interface BackupApi {
		@Headers("Content-Type: application/json")
		@PUT("ajout")
		Call<SecurityCheckResponse> addBackup(@Query("idAppelant") String userAgent,
								   @Body RequestBody body);

		@Headers("Content-Type: application/json")
		@POST("confirmation")
		Call<ResponseBody> confirmBackup(@Body RequestBody body);
	}

	/**
	 * Built in the constructor against the personal endpoint, but with the contact base path.
	 */
	public interface ContactApi {
		@Headers("Content-Type: application/json")
		@PUT("ajout")
		Call<SecurityCheckResponse> addContact(@Query("idAppelant") String userAgent,
											   @Body RequestBody body);
	}

	//endregion

	//region ++ JSON ++

	private static JSONObject buildPostalAddressJson(NormalizedAddress pAddress) throws JSONException {
		// All seven keys are always written, with an empty string for each null field. A null
		// address throws NullPointerException, which the catch blocks above do not intercept.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("numeroEtVoie", pAddress.getStreet() != null ? pAddress.getStreet() : "");
		jsonObject.put("complementIdentite", pAddress.getIdentityComplement() != null ? pAddress.getIdentityComplement() : "");
		jsonObject.put("complementGeographique", pAddress.getGeographicComplement() != null ? pAddress.getGeographicComplement() : "");
		jsonObject.put("lieuDitBoitePostale", pAddress.getLocalityOrPoBox() != null ? pAddress.getLocalityOrPoBox() : "");
		jsonObject.put("codePostal", pAddress.getPostalCode() != null ? pAddress.getPostalCode() : "");
		jsonObject.put("ville", pAddress.getCity() != null ? pAddress.getCity() : "");
		jsonObject.put("pays", pAddress.getCountry() != null ? pAddress.getCountry() : "");

		return jsonObject;
	}

	private static JSONObject buildPhoneJson(String pPhone) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// The number is wrapped under numContact, and null becomes an empty string.
		jsonObject.put("numContact", pPhone != null ? pPhone : "");
		return jsonObject;
	}

	private static JSONObject buildEmailJson(String pEmail) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// The address is wrapped under email, and null becomes an empty string.
		jsonObject.put("email", pEmail != null ? pEmail : "");
		return jsonObject;
	}

	private static JSONObject buildPaymentJson(ContactMessage pContactMessage) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		// ContactMessage fields map as follows: label becomes type, message becomes iban and code
		// becomes bic. The iban and bic are nested under infosPaiement, e.g.
		// {"type":"...","infosPaiement":{"iban":"...","bic":"..."}}.
		jsonObject.put("type", pContactMessage.getLabel() != null ? pContactMessage.getLabel() : "");

		JSONObject jsonObjectInfos = new JSONObject();
		jsonObjectInfos.put("iban", pContactMessage.getMessage() != null ? pContactMessage.getMessage() : "");
		jsonObjectInfos.put("bic", pContactMessage.getCode() != null ? pContactMessage.getCode() : "");

		jsonObject.put("infosPaiement", jsonObjectInfos);

		return jsonObject;
	}

	//endregion
}

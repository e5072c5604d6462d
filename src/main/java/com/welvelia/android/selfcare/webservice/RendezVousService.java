/*
 * Reads and edits appointments through a web service whose base URL and authentication depend on
 * the line passed to each call. No API object is kept between calls. Each public method first
 * calls createApi(line), which asks resolveBaseUrl and buildClient for a matching URL and client.
 * It then runs one blocking Retrofit call addressed by the techno, crmId and refCmd of the
 * parameters. The two update methods also build a JSON body from optional extra-info or slot
 * fields. Replies go through ResponseBodyParser.parseJsonBody, and transport IOExceptions become
 * WebServiceException with code 3.
 */
package com.welvelia.android.selfcare.webservice;

import android.content.Context;

import app.account.Line;
import appointment.AppointmentEditDateParams;
import appointment.AppointmentExtraInfo;
import appointment.AppointmentSlot;
import auth.HttpProvider;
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
import retrofit2.http.POST;
import retrofit2.http.Path;

public class RendezVousService extends BaseWebService {

	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(RendezVousService.class);

	private static final WebServiceEndpoint rendezVousConfig = SelfcareWebServicesConfiguration.webServiceGestionRendezVous;
	private static final String rendezVousSegment = StringDecryptor.decode("URDV");
	/**
	 * Non-derived calls add public/ after the shared segment, so derived and non-derived lines
	 * reach different base paths on the same endpoint.
	 */
	private static final String publicBasePath = rendezVousSegment + "public/";

	/**
	 * Every endpoint takes the same three path parts in the order techno, crmId, refCmd, plus the
	 * fixed platform=smartphones query.
	 */
	private interface RendezVousApi {
		@GET("recupcalendar/{techno}/{crmId}/{refCmd}?platform=smartphones")
		Call<ResponseBody> getCalendar(@Path("techno") String techno,
			@Path("crmId") String crmId,
			@Path("refCmd") String refCmd);

		@GET("consultationrdv/{techno}/{crmId}/{refCmd}?platform=smartphones")
		Call<ResponseBody> getAppointment(@Path("techno") String techno,
			@Path("crmId") String crmId,
			@Path("refCmd") String refCmd);

		@POST("modifcommentaire/{techno}/{crmId}/{refCmd}?platform=smartphones")
		Call<ResponseBody> updateComment(@Body RequestBody payload,
			@Path("techno") String techno,
			@Path("crmId") String crmId,
			@Path("refCmd") String refCmd);

		@POST("modifrdvtech/{techno}/{crmId}/{refCmd}?platform=smartphones")
		Call<ResponseBody> updateAppointment(@Body RequestBody payload,
			@Path("techno") String techno,
			@Path("crmId") String crmId,
			@Path("refCmd") String refCmd);
	}

	//region >> Lifecycle

	public RendezVousService(HttpProvider pProvider, Context pContext) {
		super(pProvider, pContext);
	}

	//endregion

	//region >> Getters & Setters

	private RendezVousApi createApi(Line pLine) {
		// URL and client are picked by the same line check. This keeps the public path paired with
		// basic authentication and the derived-line path paired with the flavor client.
		String url = resolveBaseUrl(pLine);
		OkHttpClient httpClient = buildClient(pLine);
		return createService(url, httpClient, RendezVousApi.class);
	}

	//endregion

	//region << Webservice calls
	public JSONObject getCalendar(Line pLine, AppointmentEditDateParams pAppointmentParams) throws WebServiceException {
		// A fresh API per call is needed because the target depends on pLine.
		RendezVousApi api = createApi(pLine);
		try {
			Response<ResponseBody> response = api.getCalendar(pAppointmentParams.getTechno(),
				pAppointmentParams.getCrmId(),
				pAppointmentParams.getRefCmd()).execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	public JSONObject getAppointment(Line pLine, AppointmentEditDateParams pAppointmentParams) throws WebServiceException {
		RendezVousApi api = createApi(pLine);
		try {
			Response<ResponseBody> response = api.getAppointment(pAppointmentParams.getTechno(),
				pAppointmentParams.getCrmId(),
				pAppointmentParams.getRefCmd()).execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	public JSONObject updateComment(Line pLine, AppointmentEditDateParams pAppointmentParams) throws WebServiceException {
		RendezVousApi api = createApi(pLine);

		// If extra info is null the body stays {}, and the update is still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			AppointmentExtraInfo extraInfo = pAppointmentParams.getExtraInfo();
			if (extraInfo != null) {
				// Missing fields become empty strings, so all three keys are present whenever
				// extra info exists.
				String digiCode = (extraInfo.getDigiCode() != null) ? extraInfo.getDigiCode() : "";
				String interphone = (extraInfo.getInterphone() != null) ? extraInfo.getInterphone() : "";
				String commentaire = (extraInfo.getCommentaire() != null) ? extraInfo.getCommentaire() : "";

				jsonObject.put("digiCode", digiCode);
				jsonObject.put("interphone", interphone);
				jsonObject.put("commentaire", commentaire);
			}
		} catch (JSONException pE) {//NOSONAR
			// ignore
		}

		try {
			MediaType mediaType = MediaType.parse("application/json");
			// This OkHttp overload takes the media type first. For a comment-only update the body
			// is {"digiCode":"","interphone":"","commentaire":"..."}.
			RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

			Response<ResponseBody> response = api.updateComment(requestBody,
				pAppointmentParams.getTechno(),
				pAppointmentParams.getCrmId(),
				pAppointmentParams.getRefCmd()).execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	public JSONObject updateAppointment(Line pLine, AppointmentEditDateParams pAppointmentParams) throws WebServiceException {
		RendezVousApi api = createApi(pLine);

		// Without a slot the body stays {}, and the request still goes out.
		JSONObject jsonObject = new JSONObject();
		try {
			AppointmentSlot slot = pAppointmentParams.getSlot();
			if (slot != null) {
				// Null slot fields become empty strings, so refCreneau, dateDebut and dateFin are
				// always sent together.
				String refCreneau = (slot.getRefCreneau() != null) ? slot.getRefCreneau() : "";
				String dateDebut = (slot.getDateDebut() != null) ? slot.getDateDebut() : "";
				String dateFin = (slot.getDateFin() != null) ? slot.getDateFin() : "";

				jsonObject.put("refCreneau", refCreneau);
				jsonObject.put("dateDebut", dateDebut);
				jsonObject.put("dateFin", dateFin);
			}
		} catch (JSONException pE) {//NOSONAR
			// ignore
		}

		try {
			MediaType mediaType = MediaType.parse("application/json");
			RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

			Response<ResponseBody> response = api.updateAppointment(requestBody,
				pAppointmentParams.getTechno(),
				pAppointmentParams.getCrmId(),
				pAppointmentParams.getRefCmd()).execute();
			return ResponseBodyParser.parseJsonBody(response);
		} catch (IOException ex) {
			throw new WebServiceException(3, ex, ex.getMessage());
		}
	}

	//endregion

	//region << Internals

	protected OkHttpClient buildClient(Line line) {
		OkHttpClient httpClient;
		// A null line counts as not derived and gets the basic-auth one-time client. Only a line
		// whose derived flag is true gets the flavor client tied to the resolved environment.
		if (line == null || !line.derived) {
			// Public endpoint, authenticated with basic credentials
			httpClient = getOneTimeClient(AuthType.BASIC_AUTH, "YOUR_BASIC_AUTH_USER", "YOUR_BASIC_AUTH_PASSWORD");
		} else {
			httpClient = getClientForFlavor(true, rendezVousConfig.resolveEnvironment(context));
		}
		return httpClient;
	}

	protected String resolveBaseUrl(Line line) {
		String baseUrl;
		// The condition must stay identical to buildClient's: a null line, for example, gives
		// publicBasePath here and the basic-auth client there.
		if (line == null || !line.derived) {
			baseUrl = getUrl(publicBasePath, rendezVousConfig);
		} else {
			baseUrl = getUrl(rendezVousSegment, rendezVousConfig);
		}
		return baseUrl;
	}

	//endregion
}

/*
 * Security-check response whose fields are mapped to JSON keys through Gson @Expose and
 * @SerializedName annotations. Parsing of the JSONObject is left to the UpdatableData constructor.
 * update then refreshes a subset of fields from an OtpV2Response. extra carries no Gson
 * annotations and is set only through its setter. hasError and hasReturnCode derive their answers
 * from the error object and the return code alone.
 */
package app.model.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.welvelia.android.selfcare.data.model.jalveren.ErreurSecurityResponse;
import com.welvelia.android.selfcare.data.model.jalveren.OtpV2Response;

import org.json.JSONObject;

import app.account.UpdatableData;

public class SecurityCheckResponse extends UpdatableData {

	@Expose
	@SerializedName("acte")
	private String acte;

	@Expose
	@SerializedName("erreur")
	private ErreurSecurityResponse error;

	@Expose
	@SerializedName("codeRetour")
	private int returnCode;

	@Expose
	@SerializedName("codeErreur")
	private int errorCode;

	@Expose
	@SerializedName("libelleErreur")
	private String errorLabel;

	@Expose
	@SerializedName("line")
	private String line;

	@Expose
	@SerializedName("media")
	private String media;

	@Expose
	@SerializedName("url")
	private String url;
	
	@Expose
	@SerializedName("secured")
	private boolean secured;
	
	// EXTRA
	private Object extra;

	public SecurityCheckResponse(JSONObject json) {
		super(json);
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public void setErrorLabel(String errorLabel) {
		this.errorLabel = errorLabel;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setSecured(boolean secured) {
		this.secured = secured;
	}

	/**
	 * Copies the acte's secured flag and name and the notification's address and media. url,
	 * error, errorLabel and both codes keep their values. A null acte or notification in the
	 * response makes this throw NullPointerException.
	 */
	public void update(OtpV2Response response) {
		
		setSecured(response.getActe().getSecurise());
		setLine(response.getNotification().getAdresse());
		setActe(response.getActe().getNom());
		setMedia(response.getNotification().getMedia());
	}

	public String getActe() {
		return acte;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public ErreurSecurityResponse getError() {
		return error;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public Object getExtra() {
		return extra;
	}

	public String getErrorLabel() {
		return errorLabel;
	}

	public String getLine() {
		return line;
	}

	public String getMedia() {
		return media;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Only the nested error object counts here; errorCode and errorLabel are not consulted.
	 */
	public boolean hasError() {

		return getError() != null;
	}

	/**
	 * 0 is also the int field's default, so a response with no return code and one with code 0
	 * both give false.
	 */
	public boolean hasReturnCode() {

		return returnCode != 0;
	}

	public boolean isSecured() {
		return secured;
	}

	public void setActe(String acte) {
		this.acte = acte;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

}

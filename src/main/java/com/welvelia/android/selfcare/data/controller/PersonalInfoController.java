/*
 * Fetches, caches and edits a customer's personal contact data and the list of device
 * fingerprints, running the network calls off the caller's thread. A default PersonalInfoLoader
 * serves a null contract, while forContract builds one loader per Session, keeps it and registers
 * it. Each loader first gets a raw JSON string from a web service and then parses it with Gson.
 * Its isDataValid sends an analytics event before the base check. Edit and OTP methods return a
 * LiveData that is set to fetching at once; a task on the cache's network executor later posts an
 * up-to-date or error Resource.
 */
package com.welvelia.android.selfcare.data.controller;

import androidx.lifecycle.MutableLiveData;

import app.account.Line;
import app.account.Session;
import app.account.UpdatableData;
import analytics.SimpleEvent;
import app.resources.SelfcareApplication;
import app.model.contact.ContactRequest;
import app.model.contact.ContractModel;
import app.model.contact.SecurityCheckResponse;
import app.endpoints2.Environment;
import errors.ApiException;
import app.navigation2.Resource;
import app.json.parser.NormalizedAddressJsonParser;
import app.request.AnalyticsFuture;
import personalinfo.PersonalInfoService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvelia.android.selfcare.data.model.fingerprints.DefaultResponse;
import com.welvelia.android.selfcare.data.model.fingerprints.DeviceResponse;
import com.welvelia.android.selfcare.data.model.jalveren.MediasResponse;
import com.welvelia.android.selfcare.data.model.jalveren.OtpV2Response;
import com.welvelia.android.selfcare.util.JsonResponseDeserializer;
import com.welvelia.android.selfcare.webservice.DematInvoiceWebService;
import com.welvelia.android.selfcare.webservice.EditionWebService;
import com.welvelia.android.selfcare.webservice.FingerprintWebService;
import com.welvelia.android.selfcare.webservice.PaymentWebService;
import com.welvelia.android.selfcare.webservice.PersonalDataService;
import com.welvelia.android.selfcare.webservice.WebServiceException;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONObject;

import org.slf4j.LoggerFactory;

public class PersonalInfoController extends BaseController {
    protected static final org.slf4j.Logger LOG = LoggerFactory.getLogger(PersonalInfoController.class);

    public final PersonalInfoService fingerprintService =
            new PersonalInfoService(new PersonalDataService(getHttpClient(), getApplication() ), getApplication());

    /**
     * Raw map from Session to its PersonalInfoLoader, filled only by forContract. Lookups rely on
     * Session's equals and hashCode, so equal sessions share one loader. onStart and onStop empty
     * it.
     */
    private final Map loadersByContract = new HashMap();

    /**
     * Loader that forContract returns for a null contract; refreshAll resets it along with the
     * per-contract loaders.
     */
    public final com.welvelia.android.selfcare.data.controller.PersonalInfoController.PersonalInfoLoader personalInfo = new com.welvelia.android.selfcare.data.controller.PersonalInfoController.PersonalInfoLoader(getApplication());
    /**
     * One shared fingerprint loader, not keyed by contract and not reset by refreshAll.
     */
    public final com.welvelia.android.selfcare.data.controller.PersonalInfoController.DeviceFingerprintLoader deviceFingerprints = new com.welvelia.android.selfcare.data.controller.PersonalInfoController.DeviceFingerprintLoader(getApplication());


    public PersonalInfoController(final SelfcareApplication selfcareApplication) {
        super(selfcareApplication);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Calling onStart after super.onStop also runs super.onStart and clears loadersByContract.
        // A stop therefore drops every per-contract loader, and the next forContract call for a
        // session builds a new one.
        onStart();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadersByContract.clear();
    }

    /**
     * Returns the default loader for null. Otherwise it looks the session up in loadersByContract;
     * on a miss it builds a loader from the session's account and the session itself, stores it
     * and registers it with addRepositories. Example: two calls with the same session return one
     * object until the map is cleared, after which a third call builds and registers a fresh
     * loader.
     */
    public com.welvelia.android.selfcare.data.controller.PersonalInfoController.PersonalInfoLoader forContract( Session contract ) {
        if( contract == null ) {
            // Contrat par défaut
            return personalInfo;
        }
        com.welvelia.android.selfcare.data.controller.PersonalInfoController.PersonalInfoLoader loader = (com.welvelia.android.selfcare.data.controller.PersonalInfoController.PersonalInfoLoader) loadersByContract.get(contract);
        if( loader == null ) {
            loader = new com.welvelia.android.selfcare.data.controller.PersonalInfoController.PersonalInfoLoader(getApplication(), contract.account, contract);
            loadersByContract.put(contract, loader);
            addRepositories(loader);
        }
        return loader;
    }

    /**
     * Calls resetStatus, the step editPersonalInfo uses to drop cached data, on the default loader
     * and on each loader in loadersByContract; deviceFingerprints is left as is.
     */
    public void refreshAll() {
        personalInfo.resetStatus();
        // The cast lets the raw map's forEach take a typed lambda. It holds because forContract is
        // the only writer and always puts a Session key with a PersonalInfoLoader value.
        loadersByContract.forEach((BiConsumer<Session, PersonalInfoLoader>) (contract, loader) -> loader.resetStatus());
    }

    /**
     * Caches ContractModel data for one line and contract. fetchData() gets the raw body using the
     * line's token, and fetchData(String) turns that body into a model. The other methods send
     * edits and one-time codes and report back through LiveData.
     */
    public static class PersonalInfoLoader extends CachedDataController3<ContractModel> {

        /**
         * Field initialisers run after the super constructor returns, so getApi and getApp must
         * already work by then; both services share that API client.
         */
        private final PersonalDataService webService = new PersonalDataService(this.getApi(), getApp().getApplicationContext());
        private final EditionWebService personalInfoWs = new EditionWebService(this.getApi(), getApp().getApplicationContext());


        public PersonalInfoLoader(SelfcareApplication app) {
            super(app, null, null, null);
        }

        public PersonalInfoLoader(SelfcareApplication app, Line line, Session contract) {
            super(app, line, contract, null);
        }

        @Override
        protected String getRequestName() {
            return "ws_perso_get";
        }

        @Override
        protected String getSuffix() {
            return "info_personnelles";
        }

        @Override
        protected String fetchData() throws ApiException {
            Line line = getLine();
            // Without a line there is no token to send, so this returns null and makes no network
            // call.
            if (line == null) {
                return null;
            }

            String response = webService.getPersonalInfo(line.getValidToken());
            // A null body from the service is raised as ApiException(3), which keeps a failed call
            // apart from the no-line case above.
            if (null == response) {
                throw new ApiException(3);
            } else {
                return response;
            }
        }

        @Override
        protected ContractModel fetchData(String response) throws WebServiceException {
            // A null body is reported as WebServiceException code 3 instead of reaching Gson.
            if (null == response) {
                throw new WebServiceException(3, "No info perso found!");
            }

            // Gson fills ContractModel from the JSON by field name, and setRawData keeps the
            // original string on the model.
            ContractModel contractModel = new Gson().fromJson(response, ContractModel.class);
            contractModel.setRawData(response);

            return contractModel;
        }

        @Override
        public boolean isDataValid(ContractModel data) {
            // Routing through handlePersonalInfo means every validity check also sends the
            // same-holder analytics event.
            return this.handlePersonalInfo(data);
        }

        public boolean handlePersonalInfo(ContractModel body) {
            // Counts the mobile and landline entries under getSameHolderLines, skipping any list
            // that is null. For example, 2 mobile lines and 1 land line send 3, and a missing
            // holder block sends 0.
            int linesSameTitu = 0;
            if (body.getSameHolderLines() != null && body.getSameHolderLines().getMobileLines() != null) {
                linesSameTitu = body.getSameHolderLines().getMobileLines().size();
            }
            if (body.getSameHolderLines() != null && body.getSameHolderLines().getLandLines() != null) {
                linesSameTitu += body.getSameHolderLines().getLandLines().size();
            }
            // send analytics
            getTracker().track(new SimpleEvent("data_perso_get", "nb_lines_same_titu", "" + linesSameTitu));
            // The analytics event is sent whatever happens next; the base check alone decides
            // validity.
            return super.isDataValid(body);
        }

        /**
         * setValue runs synchronously, so this must be called on the main thread. The task then
         * posts TRUE after confirmBackup returns, or an error Resource carrying FALSE if it fails.
         * Both results are tagged with requestId so the caller can match them.
         */
        public MutableLiveData<Resource<Boolean>> confirmRescue(final int requestId) {
            final MutableLiveData<Resource<Boolean>> result = new MutableLiveData<>();
            result.setValue(Resource.fetching(requestId));

            // the task returns the duration of the web service call in milliseconds
            AnalyticsFuture analyticsFuture = new AnalyticsFuture(getApp(), "ws_asc_confirm_rescue_v1", () -> {
                long startTime = System.currentTimeMillis();
                webService.confirmBackup();
                long stopTime = System.currentTimeMillis();

                result.postValue(Resource.upToDate(Boolean.TRUE, requestId));
                // The elapsed milliseconds returned to AnalyticsFuture are cast to int, which
                // holds for calls shorter than about 24.8 days.
                return (int) (stopTime - startTime);
            }) {
                @Override
                public void onFailure(Object error) {
                    // onFailure casts the error to Throwable and forwards it to onError, so both
                    // failure routes post the same error Resource. A non-Throwable value would
                    // make the cast throw ClassCastException.
                    onError((Throwable) error);
                }

                @Override
                public void onError(Throwable error) {
                    // super.onError runs first, so AnalyticsFuture's own error handling still
                    // happens before the error Resource is posted.
                    super.onError(error);

                    Resource resource = Resource.error( Boolean.FALSE , error, requestId);
                    result.postValue( resource);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            };
            // Only queues the task; the method returns right away with the LiveData still in the
            // fetching state.
            getCache().getNetworkIO().execute(analyticsFuture);

            return result;
        }

        /**
         * Picks an analytics request name from the category, then inside the task picks the
         * matching service. Example: SECOURS reports as ws_asc_collect_secours and calls
         * updateBackupContact. Any category not listed reports as ws_perso_edit and calls
         * updateContactMethod with the captcha flag.
         */
        public MutableLiveData editPersonalInfo(final ContactRequest request, final Boolean captcha, final int requestId) {
            final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
            result.setValue(Resource.fetching(requestId));


            String wsCode = "ws_perso_edit";
            // Both DEMAT_SUBSCRIBE categories share one name and one service call. This chain and
            // the one inside the task must list the same categories, or timings would be reported
            // under a name that does not match the call made.
            if (request.category == ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_MOBILE ||
                    request.category == ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_FIXE) {
                wsCode = "ws_perso_edit_demat_subscribe";
            } else if (request.category == ContactRequest.RequestCategory.DEMAT_RESILIATE){
                wsCode = "ws_perso_edit_demat_resiliate";
            } else if (request.category == ContactRequest.RequestCategory.CONSO_OPTIONS_ACHAT) {
                wsCode = "ws_info_conso_paiement_tiers_options_achat_set";
            }
            else if (request.category == ContactRequest.RequestCategory.SECOURS) {
                wsCode = "ws_asc_collect_secours";
            } else if (request.category == ContactRequest.RequestCategory.PREMIERE_AUTHENT) {
                wsCode = "ws_perso_edit_premiere_authent";
            }

            AnalyticsFuture analyticsFuture = new AnalyticsFuture(getApp(), wsCode, () -> {
                final Line line = getLine();
                long startTime = System.currentTimeMillis();
                SecurityCheckResponse response;

                if(request.category == ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_MOBILE ||
                        request.category == ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_FIXE){
                    DematInvoiceWebService dematWs = new DematInvoiceWebService(getApi(), getApp().getApplicationContext());
                    // The extra value is cast to String here, so a non-String extra for a
                    // subscribe category throws ClassCastException inside the task.
                    dematWs.subscribe(line.getValidToken(), (String) request.extra);
                    // The demat calls return nothing that is used here, so the caller receives an
                    // empty SecurityCheckResponse built from an empty JSONObject on success.
                    response = new SecurityCheckResponse(new JSONObject());
                } else if(request.category == ContactRequest.RequestCategory.DEMAT_RESILIATE){
                    DematInvoiceWebService dematWs = new DematInvoiceWebService(getApi(), getApp().getApplicationContext());
                    dematWs.cancelSubscription(line.getValidToken());
                    response = new SecurityCheckResponse(new JSONObject());
                } else if(request.category == ContactRequest.RequestCategory.CONSO_OPTIONS_ACHAT){
                    PaymentWebService paymentWebService = new PaymentWebService(getApi(), getApp().getApplicationContext());
                    response = paymentWebService.modifyOptionsAchat(line.getValidToken(), request.category, request.subject, request.extra);
                } else if(request.category == ContactRequest.RequestCategory.SECOURS){
                    response = webService.updateBackupContact(line.getValidToken(), request.extra);
                } else if (request.category == ContactRequest.RequestCategory.PREMIERE_AUTHENT) {
                    response = webService.addBackupContact(line.getValidToken(), request.extra);
                } else {
                    // The captcha flag is passed only in this default branch.
                    response = webService.updateContactMethod(line.getValidToken(), request.category, request.subject, request.extra, captcha );
                }

                // stopTime is taken before tracking and resetStatus, so the reported duration
                // covers only the service call.
                long stopTime = System.currentTimeMillis();
                if (response != null && response.hasReturnCode()) {
                    // Logged as return code, error code and label joined by dashes. A null
                    // response skips tracking and is still posted as up to date.
                    getTracker().track(new SimpleEvent("data_perso_edit", "edit_error", response.getReturnCode() + " - " + response.getErrorCode() + " - " + response.getErrorLabel()));
                }
                // cancel cache when data is updated
                resetStatus();
                // Posted after resetStatus, so an observer that reloads on this result does not
                // read the cached pre-edit data.
                result.postValue( Resource.upToDate(response, requestId));
                return (int) (stopTime - startTime);
            }) {
                @Override
                public void onFailure(Object error) {
                    onError((Throwable) error);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);

                    Resource resource = Resource.error( null, error, requestId);
                    result.postValue( resource);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            };
            getCache().getNetworkIO().execute(analyticsFuture);

            return result;
        }

        /**
         * Sends a one-time code for the request category via updateEdition and parses the reply
         * into OtpV2Response with JsonResponseDeserializer. It then copies the reply into an empty
         * SecurityCheckResponse, so callers get the same result type as editPersonalInfo.
         */
        public MutableLiveData sendOtp(final ContactRequest request, final int requestId) {
            final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
            result.setValue(Resource.fetching(requestId));

            // Reports under the same request name as resendOtp, so timing analytics do not tell
            // the two calls apart.
            AnalyticsFuture analyticsFuture = new AnalyticsFuture(getApp(), "ws_perso_security_v2_envoi", () -> {
                final Line line = getLine();
                long startTime = System.currentTimeMillis();

                String otpClientResponse =  personalInfoWs.updateEdition(line.getValidToken(), request.category);

                long stopTime = System.currentTimeMillis();

                Gson gson = new GsonBuilder().registerTypeAdapter(OtpV2Response.class, new JsonResponseDeserializer<OtpV2Response>()).create();


                OtpV2Response rep = gson.fromJson(otpClientResponse, OtpV2Response.class);
                SecurityCheckResponse securityCheckResponse = new SecurityCheckResponse(new JSONObject());
                securityCheckResponse.update(rep);

                result.postValue( Resource.upToDate(securityCheckResponse, requestId));
                return (int) (stopTime - startTime);
            }) {
                @Override
                public void onFailure(Object error) {
                    onError((Throwable) error);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);

                    Resource resource = Resource.error( null, error, requestId);
                    result.postValue( resource);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            };
            getCache().getNetworkIO().execute(analyticsFuture);

            return result;

        }

        /**
         * Calls createMedia for the request category and posts the parsed MediasResponse itself,
         * not wrapped in a SecurityCheckResponse as sendOtp does.
         */
        public MutableLiveData getMedias(final ContactRequest request, final int requestId) {
            final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
            result.setValue(Resource.fetching(requestId));

            AnalyticsFuture analyticsFuture = new AnalyticsFuture(getApp(), "ws_perso_security_v2_medias", () -> {
                final Line line = getLine();
                long startTime = System.currentTimeMillis();

                String otpClientResponse =  personalInfoWs.createMedia(line.getValidToken(), request.category);

                long stopTime = System.currentTimeMillis();

                Gson gson = new GsonBuilder().registerTypeAdapter(MediasResponse.class, new JsonResponseDeserializer<MediasResponse>()).create();

                result.postValue( Resource.upToDate(gson.fromJson(otpClientResponse, MediasResponse.class), requestId));
                return (int) (stopTime - startTime);
            }) {
                @Override
                public void onFailure(Object error) {
                    onError((Throwable) error);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);

                    Resource resource = Resource.error( null, error, requestId);
                    result.postValue( resource);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            };
            getCache().getNetworkIO().execute(analyticsFuture);

            return result;
        }

        /**
         * Sends the address in extra to updatePostalAddress and turns the JSON reply into a
         * SecurityCheckResponse with NormalizedAddressJsonParser. Unlike editPersonalInfo it does
         * not call resetStatus, so cached personal data stays as it was.
         */
        public MutableLiveData normalizePersonalInfo(final ContactRequest request, final int requestId) {
            final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
            result.setValue(Resource.fetching(requestId));

            AnalyticsFuture analyticsFuture = new AnalyticsFuture(getApp(), "ws_perso_edit_normalize", () -> {
                final Line line = getLine();
                long startTime = System.currentTimeMillis();

                JSONObject body = webService.updatePostalAddress(line.getValidToken(), request.category, request.extra);

                long stopTime = System.currentTimeMillis();
                SecurityCheckResponse response = NormalizedAddressJsonParser.parseNormalizedResponse(body);
                if (response.hasReturnCode()) {
                    // Errors are tracked under the data_perso_get event with the key
                    // normalize_error, not under data_perso_edit.
                    getTracker().track(new SimpleEvent("data_perso_get", "normalize_error", response.getReturnCode() + " - " + response.getErrorCode() + " - " + response.getErrorLabel()));
                }

                result.postValue( Resource.upToDate(response, requestId));
                return (int) (stopTime - startTime);
            }) {
                @Override
                public void onFailure(Object error) {
                    onError((Throwable) error);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);

                    Resource resource = Resource.error( null, error, requestId);
                    result.postValue( resource);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            };
            getCache().getNetworkIO().execute(analyticsFuture);

            return result;
        }

        /**
         * Same flow as sendOtp, but it calls updateEditionWithMedia, which takes request.tag as
         * well as the category.
         */
        public MutableLiveData resendOtp(final ContactRequest request, final int requestId) {
            final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
            result.setValue(Resource.fetching(requestId));

            AnalyticsFuture analyticsFuture = new AnalyticsFuture(getApp(), "ws_perso_security_v2_envoi", () -> {
                final Line line = getLine();
                long startTime = System.currentTimeMillis();

                String otpClientResponse =  personalInfoWs.updateEditionWithMedia(line.getValidToken(), request.category, request.tag);

                long stopTime = System.currentTimeMillis();

                Gson gson = new GsonBuilder().registerTypeAdapter(OtpV2Response.class, new JsonResponseDeserializer<OtpV2Response>()).create();


                OtpV2Response rep = gson.fromJson(otpClientResponse, OtpV2Response.class);
                SecurityCheckResponse securityCheckResponse = new SecurityCheckResponse(new JSONObject());
                securityCheckResponse.update(rep);

                result.postValue( Resource.upToDate(securityCheckResponse, requestId));
                return (int) (stopTime - startTime);
            }) {
                @Override
                public void onFailure(Object error) {
                    onError((Throwable) error);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);

                    Resource resource = Resource.error( null, error, requestId);
                    result.postValue( resource);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            };
            getCache().getNetworkIO().execute(analyticsFuture);

            return result;

        }

    }



    /**
     * Loads and caches the list of device fingerprints under the suffix empreintes, and deletes
     * single entries. The list call takes no line token, and getEnvironment resolves the
     * fingerprint service's own environment instead of the base one.
     */
    public static class DeviceFingerprintLoader extends CachedDataController3<DeviceResponse> {
        private final FingerprintWebService fingerprintWs = new FingerprintWebService(this.getApi(), getApp().getApplicationContext() );

        public DeviceFingerprintLoader(final SelfcareApplication selfcareApplication) {
            super( selfcareApplication, null, null, null );
        }

        @Override
        public Environment getEnvironment() {
            return FingerprintWebService.Companion.getWebServiceFingerprint().resolveEnvironment(getApp());
        }

        @Override
        protected String getRequestName() {
            return "ws_asc_empreintes_get_v1";
        }

        @Override
        protected String getSuffix() {
            return "empreintes";
        }

        @Override
        protected String fetchData() throws WebServiceException {
            // No token or line is passed, unlike PersonalInfoLoader, so this call does not depend
            // on getLine.
            return fingerprintWs.listFingerprints();
        }

        @Override
        protected DeviceResponse fetchData(String response) throws WebServiceException {
            if (null == response) {
                throw new WebServiceException(3, "No rules found!");
            }

            // JsonResponseDeserializer is registered for DeviceResponse, and setRawData keeps the
            // raw string on the result.
            Gson gson = new GsonBuilder().registerTypeAdapter(DeviceResponse.class, new JsonResponseDeserializer<DeviceResponse>()).create();
            DeviceResponse deviceResponse = gson.fromJson(response, DeviceResponse.class);
            deviceResponse.setRawData(response);

            return deviceResponse;
        }

        @Override
        public boolean isDataValid(DeviceResponse data) {
            return this.trackDevicesResponse(data);
        }

        /**
         * Sends one event for a non-null subscription state and one with the list size, for
         * example 3 for three entries. It then leaves validity to the base check.
         */
        public boolean trackDevicesResponse(DeviceResponse body) {
            // send analytics
            if (body.getEtatSouscription() != null) {
                getTracker().track(new SimpleEvent("data_asc_empreintes_get_v1", "etatSouscription", body.getEtatSouscription()));
            }
            if (body.getDevicesPrintList() != null) {
                getTracker().track(new SimpleEvent("data_asc_empreintes_get_v1", "nb", String.valueOf(body.getDevicesPrintList().size())));
            }
            return super.isDataValid(body);
        }

        /**
         * Uses request id 0 for both the fetching Resource and the final one, so callers cannot
         * match one of several concurrent deletes by id.
         */
        public MutableLiveData<Resource<Object>> deleteDevice(final String deviceId) {
            final MutableLiveData<Resource<Object>> result = new MutableLiveData<>();
            result.setValue(Resource.fetching(0));
            AnalyticsFuture analyticsFuture = new AnalyticsFuture(getApp(), "ws_asc_empreintes_delete_v1", () -> {
                long startTime = System.currentTimeMillis();
                String response = fingerprintWs.deleteFingerprint(deviceId);
                Gson gson = new Gson();
                DefaultResponse atiDefaultResponse = gson.fromJson(response, DefaultResponse.class);
                // stopTime is taken after Gson parsing here, so the reported duration includes
                // parsing, unlike the other tasks in this file.
                long stopTime = System.currentTimeMillis();

                result.postValue( Resource.upToDate(atiDefaultResponse, 0));
                return (int) (stopTime - startTime);
            }) {
                @Override
                public void onFailure(Object error) {
                    onError((Throwable) error);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);

                    Resource resource = Resource.error( null, error, 0);
                    result.postValue( resource);
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                }
            };
            getCache().getNetworkIO().execute(analyticsFuture);

            return result;
        }

    }
}

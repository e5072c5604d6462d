/*
 * Manages a survey from creation until it is answered or times out. createSurvey and showSurvey
 * store an EQSurveyORM record and build a SurveyRequest from the matching configuration. Unless
 * the test type is TICKET, they start a timeout timer, and they broadcast that a survey is
 * available. An answer arrives through deliverResult or sendSurvey, which cancels the timer and
 * reloads the record by unique id. It then either turns the answers into a KPI (OCM mode) or hands
 * them to the consumer registered under the record's provider name, and deletes the record. If the
 * timer fires first, the timeout handler broadcasts a timeout event and sends the survey with
 * status 1.
 */
package survey;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.v3d.equalcore.internal.kpi.survey.EQSurveyAnswerKpi;
import com.v3d.equalcore.internal.kpi.survey.EQSurveyKpi;
import com.v3d.equalcore.internal.kpi.survey.EQSurveyQuestionKpi;
import com.v3d.equalcore.internal.survey.service.EQSurveyORM;

import java.io.Serializable;
import java.util.HashMap;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import dao.TechnicalDao;
import lifecycle.StopReason;
import app.monitor.BaseManager;
import app.monitor.BootMessage;
import app.monitor.Broadcaster;
import app.monitor.BundleBuilder;
import app.monitor.CellDescriptor;
import app.monitor.ConditionMap;
import app.monitor.KpiDispatcher;
import app.monitor.ListenerCallback;
import app.monitor.LicenseManager;
import app.monitor.ManagerRegistry;
import app.monitor.TimeoutAlarmManager;
import logging.Log2;
import measurement.SessionMode;
import measurement.TestType;
import result.QuestionAnswer;
import surveyapi.SurveyConsumerInterface;
import surveyapi.SurveyResult;

public class SurveyService extends BaseManager implements ListenerCallback
{

    /**
     * Created lazily by initTimeOutTimer when the first timer starts, then shared by all later
     * timers. Its callbacks run on looper.
     */
    private TimeoutHandler timeoutHandler;

    /**
     * Sends the survey broadcasts
     */
    private final Broadcaster broadcaster;

    /**
     * Looper to schedule Timeout handling
     */
    private final Looper looper;

    /**
     * Gives access to the DAO used to store {@link EQSurveyORM} objects
     */
    private final ManagerRegistry dbManager;

    /**
     * {@link LicenseManager} needed to get the DQA id
     */
    private final LicenseManager dqaManager;

    /**
     * HashMap containing providerId and {@link SurveyConsumerInterface} associated
     */
    private final HashMap consumerInterfaces = new HashMap();

    /**
     * Maps a survey's unique id (the database record id) to its running TimeoutAlarmManager. It
     * stays null until the first timer starts, which is why sendSurvey checks it before use.
     */
    private HashMap timers;

    /**
     * Constructor of {@link SurveyService} with instances of {@link ManagerRegistry}, {@link Looper} and
     * {@link LicenseManager} to interact with them.
     */
    public SurveyService(Context context, ManagerRegistry managerRegistry, ConditionMap appConfig, Broadcaster broadcaster, Looper looper, LicenseManager dqaMgr)
    {
        super(context, appConfig);
        this.dbManager = managerRegistry;
        this.broadcaster = broadcaster;
        this.looper = looper;
        this.dqaManager = dqaMgr;

    }

    /**
     * Builds an {@link EQSurveyKpi} from the answers of the survey and sends it to be saved.
     *
     * @param surveyResult
     * @param ormSurvey
     * @param providerName
     */
    private void fillSurveyKpi(SurveyRequest surveyResult, EQSurveyORM ormSurvey, String providerName)
    {

        Log2.verbose("ACME-EQ-SURVEY", "fillSurveyKpi");

        // Fill survey KPI if this is not an empty survey
        if (surveyResult.isEmpty() == false)
        {

            // Reached only for a non-empty request. An empty one produces nothing but a debug log.
            EQSurveyKpi surveyKpi = new EQSurveyKpi();
            surveyKpi.setDqaId(dqaManager.getCurrentLicense().getIdentifier());
            // Get results to save to db
            int questionNbr = 0;
            // Answers are numbered 0, 1, 2 in the order getAnswers returns them, and questionNbr
            // is the slot passed to addQuestionsResponses.
            for (Object item : surveyResult.getAnswers())
            {
                QuestionAnswer answer = (QuestionAnswer) item;

                SurveyQuestion question = answer.getQuestion();
                SurveyAnswer answerSurvey = answer.getAnswer();

                // When the answer has free text, that text replaces the answer label in the KPI.
                // The answer id and value are kept either way.
                if (TextUtils.isEmpty(answerSurvey.getFreeText()))
                {
                    surveyKpi.addQuestionsResponses(questionNbr, new EQSurveyQuestionKpi(question.getId(), question.getLabel(), new EQSurveyAnswerKpi(answerSurvey.getId(),
                            answerSurvey.getLabel(), answerSurvey.getValue())));
                } else
                {
                    surveyKpi.addQuestionsResponses(questionNbr, new EQSurveyQuestionKpi(question.getId(), question.getLabel(), new EQSurveyAnswerKpi(answerSurvey.getId(),
                            answerSurvey.getFreeText(), answerSurvey.getValue())));
                }

                questionNbr++;
            }

            // A positive scenario id on the stored record wins; otherwise the request's own id is
            // used. For example, record 0 and request 42 gives 42.
            if (ormSurvey.getScenarioId() > 0)
            {
                surveyKpi.setScenarioId(ormSurvey.getScenarioId());
            } else
            {
                surveyKpi.setScenarioId(surveyResult.getScenarioId());
            }

            surveyKpi.setService(ormSurvey.getService());
            surveyKpi.setServiceMode(ormSurvey.getServiceMode());
            surveyKpi.setSurveyId(ormSurvey.getSurveyId());

            // Set only when a provider name is given. sendSurveyKpiDirect always passes null.
            if (providerName != null)
            {
                surveyKpi.setServicesInOcm(providerName);
            }

            Log2.debug("ACME-EQ-SURVEY", "Save Survey Kpi : " + surveyKpi);

            // The KPI is wrapped with an isResult flag of false and posted through KpiDispatcher
            // with the registry, not written to the database here.
            Bundle bundle = new Bundle();
            bundle.putSerializable("isResult", false);
            BootMessage sharedMessage = new BootMessage(surveyKpi, bundle);
            KpiDispatcher.postEnvelope(sharedMessage, dbManager);

        } else
        {
            Log2.debug("ACME-EQ-SURVEY", "Survey Empty");
        }
    }

    /**
     * Deletion failures are only logged, so callers carry on as if the record were gone.
     */
    private void removeSurveyFromDb(EQSurveyORM ormSurvey)
    {
        Log2.verbose("ACME-EQ-SURVEY", "removeSurveyFromDB");

        TechnicalDao daoManager = dbManager.getDaoManager();

        // Delete TBQ in Database
        try
        {
            daoManager.deleteTechnical(ormSurvey);
        }
        catch (Exception e)
        {
            Log2.debug("ACME-EQ-SURVEY", e.toString());
        }
    }

    private void sendSurveyAvailable2(PendingSurvey pending)
    {

        Log2.debug("ACME-EQ-SURVEY", "sendSurveyAvailable()");

        // Service and mode travel as enum ordinals, so receivers decode them by position.
        // Reordering TestType or SessionMode constants changes the numbers sent.
        Bundle b = new BundleBuilder().putParcelable("com.v3d.vallelix.equalone.EXTRA_SURVEY", pending.getSurvey())
                .putInt("com.v3d.vallelix.equalone.EXTRA_SERVICE", pending.getService()
                        .ordinal())
                .putInt("com.v3d.vallelix.equalone.EXTRA_MODE", pending.getMode()
                        .ordinal())
                .build();

        broadcaster.sendBroadcast(getContext(), "com.v3d.equalone.ACTION_NEW_SURVEY", b);

    }

    /**
     * Method used to start the timer to manage the survey timeout
     *
     * @param test
     * @param delayTimer
     * @param request
     */
    private void initTimeOutTimer(final TestType test, final long delayTimer, SurveyRequest request)
    {
        Log2.verbose("ACME-EQ-SURVEY", "initTimeOutTimer");

        // The map and the handler are both built on first use, so no timer state exists until a
        // non-ticket survey is created.
        if (timers == null)
        {
            timers = new HashMap();
        }
        if (timeoutHandler == null)
        {
            initTimeoutHandler();
        }

        // Without a request or its SurveyInfo, no timer starts and only a warning is logged.
        if (request != null && request.getSurveyInfo() != null)
        {
            TimeoutAlarmManager timer = new TimeoutAlarmManager();
            timer.scheduleAlarm(timeoutHandler, request, delayTimer);
            // Keyed by unique id so that sendSurvey can cancel the timer when an answer comes in.
            // A second timer for the same id replaces the map entry.
            timers.put(request.getUniqueId(), timer);
        } else
        {
            Log2.warning("ACME-EQ-SURVEY", "Can't start timer because of NPE");
        }
    }

    private void saveSurveyToDb(EQSurveyORM ormSurvey) throws CodedWrappedException
    {

        TechnicalDao daoManager = dbManager.getDaoManager();

        Log2.verbose("ACME-EQ-SURVEY", "saveSurveyToDB : " + ormSurvey);

        try
        {
            daoManager.saveTechnical(ormSurvey);
        }
        catch (Exception e)
        {
            Log2.debug("ACME-EQ-SURVEY", e.toString());
            // Unlike a deletion failure, a save failure is rethrown with code 7000. That stops
            // createSurvey and showSurvey before any request, timer or broadcast is made.
            throw new CodedWrappedException(7000, "Failed to save survey to DataBase", e);
        }
    }

    @Override
    protected void doStart()
    {

    }

    @Override
    protected void doStop(StopReason reason)
    {

    }

    /**
     * Allow to create {@link EQSurveyORM} in database and build {@link SurveyRequest} to send it.
     *
     * @param sessionMode session mode of Survey
     * @param testType    service linked to it
     * @param configId    ID of the survey configuration linked to it
     * @param name        name of Provider asked this creating TBQ
     * @return built SurveyRequest object, or null without survey configuration
     */
    public SurveyRequest createSurvey(TestType testType, SessionMode sessionMode, int configId, String name) throws CodedWrappedException
    {

        // Create survey Database Object
        EQSurveyORM ormSurvey = new EQSurveyORM(testType, sessionMode, 0l, configId, name);
        // The request code is derived from the config id; for example, config 5 gives 1005.
        int requestCode = configId + 1000;
        ormSurvey.setRequestCode(requestCode);

        // Save survey to database
        saveSurveyToDb(ormSurvey);

        // Get config
        CellDescriptor getConfig = ((ConditionMap) getConfig2()).getCondition(configId);

        // The record is already stored by this point. A missing configuration therefore returns
        // null but leaves that record in the database.
        if (getConfig != null)
        {
            // Fill SurveyRequest data
            SurveyRequest survey = new SurveyRequest(ormSurvey.getSurveyId(), new SurveyInfo(getConfig), requestCode);
            // The database id becomes the unique id that keys the timer and is later used to
            // reload the record.
            survey.setUniqueId(ormSurvey.getId());

            if (testType != TestType.TICKET)
            {
                // TICKET surveys get no timer, so they never time out. Other types wait for the
                // configuration's area code as the delay.
                initTimeOutTimer(testType, getConfig.getAreaCode(), survey);
            }

            sendSurveyAvailable2(new PendingSurvey(testType, sessionMode, survey));
            return survey;
        }

        return null;
    }

    /**
     * This method is used to directly save the survey to the database.
     *
     * @param surveyRequest
     */
    public void sendSurveyKpiDirect(SurveyRequest surveyRequest, EQSurveyORM ormSurvey)
    {
        // Builds and posts the KPI with no provider name. It does no database lookup, timer
        // cancellation or record deletion.
        fillSurveyKpi(surveyRequest, ormSurvey, null);
    }

    /**
     * Unlike createSurvey, the caller supplies the scenario id and request code, and nothing is
     * returned; the availability broadcast is the only signal.
     */
    public void showSurvey(TestType testType, SessionMode sessionMode, Long scenarioId, int configId, int requestCode, String name) throws CodedWrappedException
    {
        Log2.debug("ACME-EQ-SURVEY", "showSurvey asked by provider : " + name);

        // Initialization of local var
        CellDescriptor condition = null;

        // Create TBQ Database Object
        EQSurveyORM ormSurvey = new EQSurveyORM(testType, sessionMode, scenarioId, configId, name);
        ormSurvey.setRequestCode(requestCode);

        // Get config
        if (((ConditionMap) getConfig2()).getCondition(configId) != null)
        {

            // Get the survey configuration
            condition = ((ConditionMap) getConfig2()).getCondition(configId);
        } else
        {
            // The record is still saved below, but with no configuration no request, timer or
            // broadcast follows.
            Log2.warning("ACME-EQ-SURVEY", "Failed to get Survey Configuration for TBQ");
            condition = null;
        }

        // Save survey to database
        saveSurveyToDb(ormSurvey);

        if (condition != null)
        {
            SurveyRequest survey = new SurveyRequest(ormSurvey.getSurveyId(), new SurveyInfo(condition), requestCode);
            // set survey to answer to corresponding survey information
            survey.setUniqueId(ormSurvey.getId());

            if (testType != TestType.TICKET)
            {
                initTimeOutTimer(testType, condition.getAreaCode(), survey);
            }
            // Copies the stored scenario id onto the request, because deliverResult later requires
            // it to be positive.
            survey.setScenarioId(ormSurvey.getScenarioId());
            sendSurveyAvailable2(new PendingSurvey(testType, sessionMode, survey));
        }
    }

    private void sendSurveyTimeout2(PendingSurvey pending)
    {
        Log2.debug("ACME-EQ-SURVEY", "sendSurveyTimeout()");

        // The timeout event carries only the ORM id under the survey extra, not the parcelable
        // survey that the availability broadcast sends.
        Bundle b = new BundleBuilder().putInt("com.v3d.vallelix.equalone.EXTRA_SURVEY", pending.getOrmId())
                .putString("com.v3d.vallelix.equalone.EXTRA_EVENT", "TIMEOUT")
                .build();

        broadcaster.sendBroadcast(getContext(), "com.v3d.equalone.ACTION_SURVEY_EVENT", b);
    }

    @Override
    public String getName()
    {
        return "SURVEY";
    }

    /**
     * Method to return the {@link EQSurveyORM} linked to the given id.
     *
     * @param idSurvey
     * @return {@link EQSurveyORM} study into DataBase
     * @throws CodedWrappedException
     */
    private EQSurveyORM getSurveyFromDb(int idSurvey) throws CodedWrappedException
    {
        Log2.verbose("ACME-EQ-SURVEY", "getSurveyFromDB");

        TechnicalDao daoManager = dbManager.getDaoManager();

        try
        {
            // Whatever findTechnical returns is passed through, including null, which sendSurvey
            // and the timeout handler both check. Any lookup exception becomes code 7000.
            return (EQSurveyORM) daoManager.findTechnical(EQSurveyORM.class, idSurvey);
        }
        catch (Exception e)
        {
            Log2.debug("ACME-EQ-SURVEY", e.toString());
            throw new CodedWrappedException(7000, "Failed to get Survey from DataBase : ", e);
        }
    }

    public boolean unregisterSurveyConsumer(String name) throws CodedException
    {

        Log2.debug("ACME-EQ-SURVEY", "unregisterSurveyConsumerInterface()");

        // If HashMap is empty
        if (consumerInterfaces.isEmpty())
        {

            // An empty registry and an unknown name both throw code 11007. True is returned only
            // after a removal.
            Log2.warning("ACME-EQ-SURVEY", "No SurveyConsumerInterface found to be unregistered");
            throw new CodedException(11007, "No EQSurveyConsumerInterface registered");
        }
        // If Survey Consumer was registered with this name
        if (consumerInterfaces.keySet()
                .contains(name))
        {
            // Remove the consumer from the HashMap
            consumerInterfaces.remove(name);
            return true;
        } else
        {

            Log2.warning("ACME-EQ-SURVEY", "No SurveyConsumerInterfaces found for provider : " + name);
            throw new CodedException(11007, "No EQSurveyConsumerInterface found for provider : " + name);
        }

    }

    @Override
    public void deliverResult(SurveyResult result, String name) throws CodedException, CodedWrappedException
    {

        Log2.verbose("ACME-EQ-SURVEY", "send(" + result + ")");

        // The result must be a SurveyRequest; any other SurveyResult throws ClassCastException
        // here.
        SurveyRequest surveyResult = (SurveyRequest) result;
        // A request without a positive scenario id is rejected with Integer.MAX_VALUE as the code.
        // Otherwise the status is 0 when complete and 2 when not; status 1 is used only by the
        // timeout path.
        if (surveyResult.getScenarioId() > 0)
        {
            // Delivery status: 0 when complete, 2 otherwise
            sendSurvey(surveyResult, surveyResult.isComplete() ? 0 : 2, name);
        } else
        {
            throw new CodedWrappedException(Integer.MAX_VALUE, "This survey haven't scenario ID");
        }

    }

    public boolean registerSurveyConsumer(String name, SurveyConsumerInterface surveyConsumerInterface) throws CodedException
    {

        Log2.debug("ACME-EQ-SURVEY", "addSurveyConsumerInterface()");

        // If Survey Consumer name or EQSurveyConsumerInterface are null, throw exception
        if (name == null || surveyConsumerInterface == null)
        {

            Log2.warning("ACME-EQ-SURVEY", "Null params, don't add survey consumer");
            // Null arguments raise an unchecked IllegalArgumentException rather than a
            // CodedException.
            throw new IllegalArgumentException();
        }

        // If EQSurveyConsumerInterface already exists
        if (consumerInterfaces.containsKey(name))
        {
            Log2.debug("ACME-EQ-SURVEY", "Provider already registered : " + name);
            // A name holds one consumer at a time. The existing consumer is kept and code 11006 is
            // thrown.
            throw new CodedException(11006, "EQSurveyConsumerInterface already registered in EQSurveyService");
        } else
        {

            Log2.debug("ACME-EQ-SURVEY", "Add New Survey ConsumerInterface : " + name);
            consumerInterfaces.put(name, surveyConsumerInterface);
            return true;
        }

    }

    public boolean sendSurvey(SurveyRequest survey, int deliveryStatus, String name) throws CodedException, CodedWrappedException
    {

        // If basic checks ok, get the {@link EQSurveyORM} from database to
        // send it to its consumer
        if (survey == null)
        {
            // A null survey throws code 11000 before any timer or database work.
            Log2.warning("ACME-EQ-SURVEY", "Try to save Survey with null value");
            throw new CodedException(11000, "Try to save Survey with null value");
        }

        Log2.verbose("ACME-EQ-SURVEY", "sendSurvey : " + survey + " ; is complete : " + survey.isComplete());

        if (timers != null)
        {
            // Cancels both the timer and the alarm and drops the entry before delivery, so a
            // timeout cannot fire for a survey being delivered. Surveys without a timer, such as
            // TICKET, skip this.
            if (timers.get(survey.getUniqueId()) != null)
            {
                TimeoutAlarmManager timer = ((TimeoutAlarmManager) timers.get(survey.getUniqueId()));
                timer.cancelTimer();
                timer.cancelAlarm();
                timers.remove(survey.getUniqueId());

            }
        }

        EQSurveyORM ormSurvey = getSurveyFromDb(survey.getUniqueId());
        Log2.verbose("ACME-EQ-SURVEY", "Survey DB Object = " + ormSurvey);

        if (ormSurvey != null)
        {

            // In OCM mode the KPI is saved directly
            if ((ormSurvey.getServiceMode() == SessionMode.OCM))
            {
                // OCM records bypass consumers. The KPI is built here, with the caller's name as
                // the provider name.
                fillSurveyKpi(survey, ormSurvey, name);
            } else if (ormSurvey.getProviderName() != null)
            {
                // Delivery goes to the consumer registered under the record's provider name, not
                // under the name argument. With no match, only a warning is logged and the record
                // is still deleted.
                if (!consumerInterfaces.isEmpty())
                {
                    if (consumerInterfaces.keySet()
                            .contains(ormSurvey.getProviderName()))
                    {
                        ((SurveyConsumerInterface) consumerInterfaces.get(ormSurvey.getProviderName())).deliverSurvey(survey, ormSurvey, deliveryStatus);
                    } else
                    {
                        Log2.warning("ACME-EQ-SURVEY", "No SurveyConsumerInterfaces found for provider : " + ormSurvey.getProviderName());
                    }
                } else
                {
                    Log2.warning("ACME-EQ-SURVEY", "No SurveyConsumerInterfaces found to send surveyWorker");
                }
            } else
            {
                Log2.warning("ACME-EQ-SURVEY", "No Provider linked to this DB Object");
            }

        } else
        {
            // A missing record throws code 11005 before the removal step, so nothing is deleted in
            // that case.
            Log2.warning("ACME-EQ-SURVEY", "Failed to get EQSurveyORM from DataBase");
            throw new CodedException(11005,
                    "Survey not found into DataBase, maybe already answered or timeout");
        }

        // Reached on every path that does not throw, including the warning branches. The record is
        // therefore removed whether or not a consumer received it.
        removeSurveyFromDb(ormSurvey);
        return true;
    }

    private void initTimeoutHandler()
    {
        timeoutHandler = new TimeoutHandler(looper)
        {
            @Override
            public void onTimeout(SurveyRequest surveyRequest)
            {

                // A null request, or one without SurveyInfo, is ignored with no log.
                if (surveyRequest != null && surveyRequest.getSurveyInfo() != null)
                {
                    Log2.debug("ACME-EQ-SURVEY", "onTimeOutReached for survey : " + surveyRequest + " Unique id =  "
                            + surveyRequest.getUniqueId());
                    try
                    {
                        EQSurveyORM ormSurvey = getSurveyFromDb(surveyRequest.getUniqueId());
                        // The configuration is looked up again by the SurveyInfo id, which
                        // SurveyInfo took from the configuration type. The new request is rebuilt
                        // from the stored record's survey id and request code.
                        CellDescriptor nodeConfig = ((ConditionMap) getConfig2()).getCondition(surveyRequest.getSurveyInfo()
                                .getId());
                        if (ormSurvey != null)
                        {

                            Log2.info("ACME-EQ-SURVEY", "Got Survey Object from DB : " + ormSurvey);

                            SurveyRequest survey = new SurveyRequest(ormSurvey
                                    .getSurveyId(), new SurveyInfo(nodeConfig), ormSurvey.getRequestCode());
                            survey.setUniqueId(ormSurvey.getId());

                            // The timeout broadcast goes out before delivery and carries the
                            // record id.
                            sendSurveyTimeout2(new PendingSurvey(survey, ormSurvey
                                    .getId()));

                            // Send the timedout survey to surveyConsumer back end to ensure the status set
                            // to timedout
                            try
                            {
                                // Status 1 marks a timeout. With a null name, an OCM record gets a
                                // KPI without a provider name.
                                sendSurvey(survey, 1, null);
                            }
                            catch (CodedException e)
                            {
                                // A CodedException from delivery is only logged, and the finally
                                // block still removes the record.
                                Log2.info("ACME-EQ-SURVEY", "Failed to send survey after timeout: " + e);
                            }
                            finally
                            {
                                removeSurveyFromDb(ormSurvey);
                            }

                        } else
                        {
                            Log2.warning("ACME-EQ-SURVEY", "Failed to get Survey in DataBase that timedOut : "
                                    + surveyRequest.getSurveyInfo()
                                    .getId());
                        }
                    }
                    catch (CodedWrappedException e)
                    {
                        // A CodedWrappedException from the record lookup ends the callback with
                        // just a debug log.
                        Log2.debug("ACME-EQ-SURVEY", e.toString());
                    }
                }
            }
        };

    }

    /**
     * Each constructor fills only its own fields. The timeout form leaves service and mode null,
     * and the availability form leaves ormId at 0, so each broadcast reads only the getters that
     * its constructor set.
     */
    private class PendingSurvey implements Serializable
    {
        private SurveyResult survey;
        private int ormId;
        private TestType service;
        private SessionMode mode;

        PendingSurvey(SurveyResult survey, int ormId)
        {
            this.survey = survey;
            this.ormId = ormId;
        }

        PendingSurvey(TestType service, SessionMode mode, SurveyResult survey)
        {
            this.service = service;
            this.mode = mode;
            this.survey = survey;
        }

        SessionMode getMode()
        {
            return mode;
        }

        public int getOrmId()
        {
            return ormId;
        }

        SurveyResult getSurvey()
        {
            return survey;
        }

        public TestType getService()
        {
            return service;
        }
    }
}

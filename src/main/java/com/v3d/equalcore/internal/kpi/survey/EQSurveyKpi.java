/*
 * Holds one completed survey as a KPI record: ORMLite persists its scalar fields in the survey_kpi
 * table, while the answered questions live only in an in-memory map of EQSurveyQuestionKpi keyed
 * by position. Callers build it through the constructor or setters, add each answer with
 * addQuestionsResponses, then get either the text form from formatKpi, which is toString, or a
 * Bundle carrying the whole object. The text form is a semicolon-separated header followed by one
 * q/r pair per question in key order 0, 1, 2 and so on, so the map keys are expected to run
 * contiguously from zero.
 */
package com.v3d.equalcore.internal.kpi.survey;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import static app.monitor.TextUtils2.toStringOrNull;

import contracts.ConfigContract;

import converters.KpiEnumConverter;

import measurement.SessionMode;
import measurement.TestType;

@DatabaseTable(tableName = "survey_kpi")
public class EQSurveyKpi implements EQKpiInterface {
    private static final long serialVersionUID = 1L;

    //Servicename
    private static final String SERVICE_NAME = "S";

    //Kpi version
    private static final String KPI_VERSION = "10.0.0";

    // Id of survey
    @DatabaseField(columnName = "survey_idsurvey")
    private Integer mSurveyId = null;

    //Internal id of survey
    @DatabaseField(columnName = "survey_id", generatedId = true)
    private int mId;

    // Id ticket
    @DatabaseField(columnName = "survey_id_ticket")
    private String mIdTicket = null;

    // Test scenario id
    @DatabaseField(columnName = "survey_scenario_id")
    private Long mScenarioId = null;

    @DatabaseField(columnName = "survey_dqaid")
    private String mDqaId = null;

    public static final String EXTRA_ANSWERS_LIST = "answers_list";
    public static final String EXTRA_SURVEY_INFOS = "survey_infos";
    public static final String SEND_SURVEY_ANSWER = "com.v3d.equalone_light.SEND_SURVEY_ANSWER";
    // ServiceName
    @DatabaseField(columnName = "survey_service")
    private TestType mService = null;

    // Service mode
    @DatabaseField(columnName = "survey_service_mode", dataType = DataType.ENUM_INTEGER)
    private SessionMode mServiceMode = null;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, EQSurveyQuestionKpi> mQuestionsResponses = new HashMap<Integer, EQSurveyQuestionKpi>();

    /**
     * Also not persisted by ORMLite; it is only written by setServicesInOcm and read by
     * getProtoServicesInOcm.
     */
    private String mServicesInOcm;

    /**
     * A repeated index replaces the earlier question, so the map size, and with it the number of
     * pairs in toString, counts distinct positions.
     */
    public void addQuestionsResponses(int index, EQSurveyQuestionKpi questionKpi) {
        mQuestionsResponses.put(index, questionKpi);
    }

    @Override
    public String formatKpi() {
        return toString();
    }

    @Override
    public Bundle generateBundle() {
        Bundle data = new Bundle();
        // The object itself goes in under the key "DATA", question map included, so every field it
        // reaches has to be serializable.
        data.putSerializable("DATA", this);

        return data;
    }

    /**
     * Returns "0" when no id was set; toString reads the field directly and does not get this
     * default.
     */
    public String getDqaId() {
        return mDqaId != null ? mDqaId : String.valueOf(0);
    }

    @Override
    public int getId() {
        return mId;
    }

    public String getIdTicket() {
        return mIdTicket != null ? mIdTicket : String.valueOf(0);
    }

    public String getKpiVersion() {
        return KPI_VERSION;
    }

    public String getLabel() {
        return "";
    }

    public String getProtoServicesInOcm() {
        return mServicesInOcm;
    }

    /**
     * Builds the list in position order by looking up keys 0 through size-1, which matches every
     * entry only when the keys are contiguous from zero.
     */
    public ArrayList<ConfigContract> getQuestionAnswers() {
        ArrayList<ConfigContract> answers = new ArrayList<ConfigContract>();
        for (int i = 0; i < mQuestionsResponses.size(); i++) {
            answers.add(mQuestionsResponses.get(i));
        }
        return answers;
    }

    /**
     * Returns the live map, so changes made through it show up in toString and getQuestionAnswers.
     */
    public HashMap<Integer, EQSurveyQuestionKpi> getQuestionsResponses() {
        return mQuestionsResponses;
    }

    public Long getScenarioId() {
        return mScenarioId != null ? mScenarioId : Long.valueOf(0);
    }

    public TestType getService() {
        return mService;
    }

    public SessionMode getServiceMode() {
        return mServiceMode;
    }

    public String getServiceName() {
        return SERVICE_NAME;
    }

    public Integer getSurveyId() {
        return mSurveyId != null ? mSurveyId : Integer.valueOf(0);
    }

    public void setDqaId(String dqaId) {
        mDqaId = dqaId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setIdTicket(String id) {
        mIdTicket = id;
    }

    /**
     * Replaces the map wholesale; the new map's keys need the same contiguous positions from 0.
     */
    public void setQuestionsResponses(HashMap<Integer, EQSurveyQuestionKpi> questionsRespones) {
        mQuestionsResponses = questionsRespones;
    }

    public void setScenarioId(long scenarioId) {
        mScenarioId = scenarioId;
    }

    public void setService(TestType mService) {
        this.mService = mService;
    }

    public void setServiceMode(SessionMode serviceMode) {
        mServiceMode = serviceMode;
    }

    public void setServicesInOcm(String servicesInOcm) {
        mServicesInOcm = servicesInOcm;
    }

    public void setSurveyId(int surveyId) {
        mSurveyId = surveyId;
    }

    @Override
    public String toString() {
        // Header fields in order: DQA id, scenario id divided by 1000 with integer division
        // (1234567 gives 1234), KPI version, service name, the device's default time zone id, the
        // converted service-mode code, the converted service value and the survey id, each
        // followed by ';'. The scenario id is unboxed here, so it has to be set before this runs.
        StringBuilder data = new StringBuilder(1);

        data.append(toStringOrNull(mDqaId));
        data.append(";");
        data.append(toStringOrNull(mScenarioId / 1000));
        data.append(";");
        data.append(toStringOrNull(KPI_VERSION));
        data.append(";");
        data.append(toStringOrNull(SERVICE_NAME));
        data.append(";");
        data.append(toStringOrNull(TimeZone.getDefault().getID()));
        data.append(";");
        data.append(toStringOrNull(KpiEnumConverter.convertServiceMode(mServiceMode).getCode()));
        data.append(";");
        data.append(toStringOrNull(KpiEnumConverter.convertService(mService).getValue()));
        data.append(";");
        data.append(toStringOrNull(mSurveyId));
        data.append(";");

        // Each question becomes q<questionId>;r<answerId>, and a free-text answer also gets its
        // label in square brackets; ';' goes only between pairs. Two answers with ids 1/3 and 2/5,
        // the second free text with label ok, end the string as q1;r3;q2;r5[ok].
        int size = mQuestionsResponses.size();
        for (int i = 0; i < size; i++) {
            if (mQuestionsResponses.get(i).getSurveyAnswer().isFreeText()) {
                data.append("q");
                data.append(toStringOrNull(mQuestionsResponses.get(i).getQuestionId()));
                data.append(";");
                data.append("r");
                data.append(toStringOrNull(mQuestionsResponses.get(i).getSurveyAnswer().getAnswerId()));
                data.append("[");
                data.append(toStringOrNull(mQuestionsResponses.get(i).getSurveyAnswer().getLabel()));
                data.append("]");
            } else {
                data.append("q");
                data.append(toStringOrNull(mQuestionsResponses.get(i).getQuestionId()));
                data.append(";");
                data.append("r");
                data.append(toStringOrNull(mQuestionsResponses.get(i).getSurveyAnswer().getAnswerId()));
            }
            if (i < (size - 1)) {
                data.append(";");
            }
        }

        return (data.toString());
    }


    /**
     * ORMLite uses this no-argument constructor when it rebuilds rows; mServiceMode stays null
     * until set.
     */
    public EQSurveyKpi() {
        mServiceMode = null;
    }

    /**
     * Leaves mIdTicket and mServicesInOcm unset; mId is a generated id, so ORMLite assigns it when
     * the row is created.
     */
    public EQSurveyKpi(TestType serviceName, SessionMode serviceMode, int surveyId, long scenarioId, String dqaId) {
        mService = serviceName;
        mServiceMode = serviceMode;
        mDqaId = dqaId;
        mSurveyId = surveyId;
        mScenarioId = scenarioId;
    }

}

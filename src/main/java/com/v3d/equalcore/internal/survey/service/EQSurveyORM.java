package com.v3d.equalcore.internal.survey.service;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import app.monitor.TechnicalKpi;
import measurement.SessionMode;
import measurement.TestType;

/**
 * A survey asked and not yet answered, kept in technicals.db until it is answered or times out:
 * the service and mode that asked it, the scenario, the configured survey, the provider to hand
 * it back to and its timeout alarm's request code. Its id is the survey request's unique id.
 */
@DatabaseTable(tableName = "survey_info")
public class EQSurveyORM implements TechnicalKpi, Serializable {

    @DatabaseField(columnName = "survey_info_id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "survey_info_service")
    private TestType service;

    @DatabaseField(columnName = "survey_info_service_mode")
    private SessionMode serviceMode;

    @DatabaseField(columnName = "survey_info_scenario_id")
    private long scenarioId;

    @DatabaseField(columnName = "survey_info_survey_id")
    private int surveyId;

    @DatabaseField(columnName = "survey_info_provider")
    private String providerName;

    @DatabaseField(columnName = "survey_info_request_code")
    private int requestCode;

    /**
     * Needed by ORMLite to build instances from rows.
     */
    public EQSurveyORM() {
    }

    public EQSurveyORM(TestType service, SessionMode serviceMode, Long scenarioId, int surveyId, String providerName) {
        this.service = service;
        this.serviceMode = serviceMode;
        this.scenarioId = scenarioId != null ? scenarioId : 0L;
        this.surveyId = surveyId;
        this.providerName = providerName;
    }

    public int getId() {
        return id;
    }

    public TestType getService() {
        return service;
    }

    public SessionMode getServiceMode() {
        return serviceMode;
    }

    public long getScenarioId() {
        return scenarioId;
    }

    public int getSurveyId() {
        return surveyId;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public String toString() {
        return "[survey record " + id + ", survey " + surveyId + ", " + service + "/" + serviceMode
                + ", scenario " + scenarioId + ", provider " + providerName + ", request " + requestCode + "]";
    }
}

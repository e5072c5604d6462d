package com.v3d.equalcore.internal.kpi.survey;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

import measurement.SessionMode;
import measurement.TestType;

/** An answered survey's KPI line: the DQA id, the scenario in seconds, the version, then the mode's and the test type's codes. */
public class EQSurveyKpiTest {

    @Test
    public void theLineCarriesTheModeAndTestTypeCodes() {
        EQSurveyKpi kpi = new EQSurveyKpi(TestType.EVENT_QUESTIONNAIRE, SessionMode.SSM, 5, 12345L, "dqa-1");

        assertEquals("dqa-1;12;10.0.0;S;" + TimeZone.getDefault().getID() + ";2;14;5;", kpi.formatKpi());
    }
}

package com.v3d.equalcore.internal.kpi.survey;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The answer of one survey question in the survey KPI: the answer's id, its label (or the text
 * the user typed) and whether it is a free-text answer, which the KPI line marks with its text in
 * brackets.
 */
@DatabaseTable(tableName = "survey_answer")
public class EQSurveyAnswerKpi implements Serializable {
    private static final long serialVersionUID = 1L;

    // Internal id of answer
    @DatabaseField(columnName = "survey_answer_idbase", generatedId = true)
    private int mIdBase;

    @DatabaseField(columnName = "survey_answer_id")
    private Integer mAnswerId = null;

    @DatabaseField(columnName = "survey_answer_label")
    private String mLabel = null;

    @DatabaseField(columnName = "survey_answer_free_text")
    private boolean mFreeText;

    public EQSurveyAnswerKpi(int answerId, String label, boolean freeText) {
        mAnswerId = answerId;
        mLabel = label;
        mFreeText = freeText;
    }

    /**
     * Needed by ORMLite to build instances from rows.
     */
    public EQSurveyAnswerKpi() {
    }

    public int getId() {
        return mIdBase;
    }

    public Integer getAnswerId() {
        return mAnswerId;
    }

    public String getLabel() {
        return mLabel;
    }

    public boolean isFreeText() {
        return mFreeText;
    }
}

/*
 * Pairs one survey question, its id and label, with the chosen answer, and is stored by ORMLite in
 * the survey_question table with the answer held as a foreign reference. EQSurveyKpi keeps these
 * in its position-keyed map and reads the question id and the answer's id, label and free-text
 * flag to build its text form. Several methods go straight to the answer, so it has to be set
 * before they are called.
 */
package com.v3d.equalcore.internal.kpi.survey;

import android.os.Bundle;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;

import contracts.ConfigContract;

import static app.monitor.TextUtils2.toStringOrNull;

@DatabaseTable(tableName = "survey_question")
public class EQSurveyQuestionKpi implements EQKpiInterface, ConfigContract {
    private static final long serialVersionUID = 1L;

    // Id of question
    @DatabaseField(columnName = "survey_question_id")
    private Integer mQuestionId = null;

    // Internal id of question
    @DatabaseField(columnName = "survey_question_idbase", generatedId = true)
    private int mIdBase;

    // Question label
    @DatabaseField(columnName = "survey_question_label")
    private String mLabel = null;

    // Id ticket
    @DatabaseField(columnName = "survey_question_id_ticket")
    private String mIdTicket = null;

    // Answer for this question
    @DatabaseField(columnName = "survey_question_answer", dataType = DataType.SERIALIZABLE, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private EQSurveyAnswerKpi mSurveyAnswer;

    /**
     * Sets the question's own id; the generated row id mIdBase is left for ORMLite to assign.
     */
    public EQSurveyQuestionKpi(int id, String label, EQSurveyAnswerKpi answer) {
        mQuestionId = id;
        mLabel = label;
        mSurveyAnswer = answer;
    }

    public EQSurveyQuestionKpi() {
    }

    @Override
    public String formatKpi() {
        return toString();
    }

    @Override
    public Bundle generateBundle() {
        Bundle data = new Bundle();
        data.putSerializable("DATA", this);

        return data;
    }

    /**
     * Reads through mSurveyAnswer with no null check, as do isFreeText and toString.
     */
    public String getAnswerLabel() {
        return mSurveyAnswer.getLabel();
    }

    /**
     * Returns the ORMLite-generated row id, not the question id from getQuestionId.
     */
    @Override
    public int getId() {
        return mIdBase;
    }

    public String getIdTicket() {
        return mIdTicket != null ? mIdTicket : String.valueOf(0);
    }

    /**
     * Returns "0" when no label is set, whereas getQuestionLabel returns the raw field.
     */
    public String getLabel() {
        return mLabel != null ? mLabel : String.valueOf(0);
    }

    public Integer getQuestionId() {
        return mQuestionId != null ? mQuestionId : 0;
    }

    public String getQuestionLabel() {
        return mLabel;
    }

    public EQSurveyAnswerKpi getSurveyAnswer() {
        return mSurveyAnswer;
    }

    public boolean isFreeText() {
        return mSurveyAnswer.isFreeText();
    }

    /**
     * Changes the question id that getQuestionId returns, not the row id that getId returns.
     */
    public void setId(int id) {
        mQuestionId = id;
    }

    public void setIdTicket(String ticketId) {
        mIdTicket = ticketId;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setSurveyAnswer(EQSurveyAnswerKpi surveyAnswer) {
        mSurveyAnswer = surveyAnswer;
    }

    @Override
    public String toString() {
        // Serves as the formatKpi output: a bracketed, comma-separated description of the question
        // id and label plus the answer's id and label.
        return ("[Id question =" + toStringOrNull(mQuestionId) + ", " +
                "label question =" + toStringOrNull(mLabel) + ", " +
                "ID answer=" + toStringOrNull(mSurveyAnswer.getId()) + ", " +
                "label answer=" + toStringOrNull(mSurveyAnswer.getLabel()) + "]");
    }
}

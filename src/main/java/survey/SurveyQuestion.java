package survey;

import java.io.Serializable;

import app.monitor.TreeSignature;

/**
 * One question of a survey, as its configuration gives it ({@link SurveyInfo} builds one per
 * configured question); the survey KPI takes its id and label.
 */
public class SurveyQuestion implements Serializable
{
    private final int id;
    private final String label;

    public SurveyQuestion(TreeSignature config)
    {
        id = config.getTypeId();
        label = config.getLabel();
    }

    public int getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }
}

package survey;

import java.io.Serializable;

/**
 * The answer picked for a question, as the configuration gives it (its id, its label and whether
 * it takes free text), with the text the user typed.
 */
public class SurveyAnswer implements Serializable
{
    private final int id;
    private final String label;
    private final boolean value;
    private final String freeText;

    public SurveyAnswer(int id, String label, boolean value, String freeText)
    {
        this.id = id;
        this.label = label;
        this.value = value;
        this.freeText = freeText;
    }

    public int getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    /**
     * @return true when the configured answer takes free text
     */
    public boolean getValue()
    {
        return value;
    }

    public String getFreeText()
    {
        return freeText;
    }
}

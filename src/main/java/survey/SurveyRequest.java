package survey;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import result.QuestionAnswer;
import surveyapi.SurveyResult;

/**
 * A survey asked of the user: the configured survey, the request code its timeout alarm takes,
 * the stored record it stands for (its unique id) and the scenario it follows. It goes out with
 * the new-survey broadcast and comes back through the survey binder with the answers given and
 * whether the user went through to the end.
 */
public class SurveyRequest implements SurveyResult
{
    private final int surveyId;
    private final SurveyInfo surveyInfo;
    private final int requestCode;
    private int uniqueId;
    private long scenarioId;
    private boolean complete;
    private final ArrayList answers;

    public SurveyRequest(int surveyId, SurveyInfo surveyInfo, int requestCode)
    {
        this.surveyId = surveyId;
        this.surveyInfo = surveyInfo;
        this.requestCode = requestCode;
        this.answers = new ArrayList();
    }

    protected SurveyRequest(Parcel in)
    {
        surveyId = in.readInt();
        surveyInfo = in.readParcelable(SurveyInfo.class.getClassLoader());
        requestCode = in.readInt();
        uniqueId = in.readInt();
        scenarioId = in.readLong();
        complete = in.readInt() == 1;
        answers = new ArrayList();
        in.readList(answers, QuestionAnswer.class.getClassLoader());
    }

    public SurveyInfo getSurveyInfo()
    {
        return surveyInfo;
    }

    public int getRequestCode()
    {
        return requestCode;
    }

    public int getUniqueId()
    {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    public long getScenarioId()
    {
        return scenarioId;
    }

    public void setScenarioId(long scenarioId)
    {
        this.scenarioId = scenarioId;
    }

    /**
     * @return the answered questions ({@link QuestionAnswer}), in the order they were answered
     */
    public List getAnswers()
    {
        return answers;
    }

    public boolean isEmpty()
    {
        return answers.isEmpty();
    }

    public boolean isComplete()
    {
        return complete;
    }

    @Override
    public String toString()
    {
        return "[survey " + surveyId + ", request " + requestCode + ", record " + uniqueId + ", "
                + answers.size() + " answers" + (complete ? ", complete]" : "]");
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the read order of the Parcel constructor.
        dest.writeInt(surveyId);
        dest.writeParcelable(surveyInfo, flags);
        dest.writeInt(requestCode);
        dest.writeInt(uniqueId);
        dest.writeLong(scenarioId);
        dest.writeInt(complete ? 1 : 0);
        dest.writeList(answers);
    }

    public static final Creator<SurveyRequest> CREATOR = new Creator<SurveyRequest>()
    {
        @Override
        public SurveyRequest createFromParcel(Parcel in)
        {
            return new SurveyRequest(in);
        }

        @Override
        public SurveyRequest[] newArray(int size)
        {
            return new SurveyRequest[size];
        }
    };
}

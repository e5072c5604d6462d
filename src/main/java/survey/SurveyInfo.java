/*
 * Holds one survey's description, copied from a CellDescriptor configuration entry, with one
 * SurveyQuestion for each attribute of that entry. It can pass between Android components either
 * as a Parcelable, through writeToParcel and the Parcel constructor used by CREATOR, or through
 * Java serialization. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them.
 */
package survey;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import app.monitor.CellDescriptor;
import app.monitor.TextUtils2;
import app.monitor.TreeSignature;

/**
 * Survey description built from its configuration, with its questions.
 */
public class SurveyInfo implements Serializable, Parcelable
{

    /**
     * Every constructor assigns all six fields, so these -1 and null defaults are always
     * overwritten during construction.
     */
    private int surveyId = -1;

    private String label = null;

    private String description = null;

    private int firstQuestionId = -1;

    private int timeOut = -1;

    private ArrayList questions;

    /**
     * Maps configuration getters onto fields: type to id, name to label, code to description, cell
     * id to first question id and area code to timeout. The survey service uses that same area
     * code as the timer delay.
     */
    public SurveyInfo(CellDescriptor getConfig)
    {

        surveyId = getConfig.getType();
        label = getConfig.getName();
        description = getConfig.getCode();
        firstQuestionId = getConfig.getCellId();
        timeOut = getConfig.getAreaCode();
        questions = new ArrayList();
        
        // Questions are added in the iteration order of the attribute map. Each value must be a
        // TreeSignature, or the cast throws ClassCastException. An empty map gives an empty
        // question list.
        for (Map.Entry entry : (Set<Map.Entry>) getConfig.getAttributes()
                .entrySet())
        {
            questions.add(new SurveyQuestion((TreeSignature) entry.getValue()));
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return the survey id
     */
    public int getId()
    {
        return surveyId;
    }

    @Override
    public String toString()
    {
        return "[ SurveyId = " + TextUtils2.toStringOrNull(surveyId) + ";Label = " + TextUtils2.toStringOrNull(label)
                + ";mDescription = " + TextUtils2.toStringOrNull(description) + ";mFirstQuestionId = "
                + TextUtils2.toStringOrNull(firstQuestionId) + ";mTimeOut = " + TextUtils2.toStringOrNull(timeOut)
                + ";mQuestions = " + TextUtils2.toStringOrNull(questions);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The field order here is the wire format. It must match the Parcel constructor read for
        // read, or values shift into the wrong fields.
        dest.writeInt(surveyId);
        dest.writeString(label);
        dest.writeString(description);
        dest.writeInt(firstQuestionId);
        dest.writeInt(timeOut);
        dest.writeList(questions);
    }

    protected SurveyInfo(Parcel in)
    {
        surveyId = in.readInt();
        label = in.readString();
        description = in.readString();
        firstQuestionId = in.readInt();
        timeOut = in.readInt();
        questions = new ArrayList();
        // The SurveyQuestion class loader lets readList rebuild the question objects that
        // writeList wrote.
        in.readList(questions, SurveyQuestion.class.getClassLoader());
    }

    public static final Creator<SurveyInfo> CREATOR = new Creator<SurveyInfo>()
    {
        @Override
        public SurveyInfo createFromParcel(Parcel in)
        {
            return new SurveyInfo(in);
        }

        @Override
        public SurveyInfo[] newArray(int size)
        {
            return new SurveyInfo[size];
        }
    };

}

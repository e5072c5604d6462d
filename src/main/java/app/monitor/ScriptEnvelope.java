/*
 * Parcelable carrier for a script's identifier, type, priority, retry count, label and step list,
 * so scripts can be passed across processes. CREATOR rebuilds an envelope through the Parcel
 * constructor, which reads fields back in the order writeToParcel wrote them.
 */
package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import services.ServiceProvider;

public class ScriptEnvelope implements Parcelable {

    public static final Parcelable.Creator<ScriptEnvelope> CREATOR = new Parcelable.Creator<ScriptEnvelope>() {

        @Override
        public ScriptEnvelope createFromParcel(Parcel in) {
            return new ScriptEnvelope(in);
        }

        @Override
        public ScriptEnvelope[] newArray(int size) {
            return new ScriptEnvelope[size];
        }
    };

    private int identifier;
    private int type;
    private int retryCount;
    private ArrayList stepList;
    private String label;
    private int priority;

    /**
     * The parameter order here (priority before retryCount) differs from the parcel order, which
     * puts label before priority.
     */
    public ScriptEnvelope(int identifier, int type, int priority, int retryCount, String label, ArrayList stepList) {
        this.identifier = identifier;
        this.type = type;
        this.priority = priority;
        this.retryCount = retryCount;
        this.stepList = stepList;
        this.label = label;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {

        // stepList must be non-null here because toString is called on it directly.
        return "Script identifier: " + identifier + " label:" + label + " stepList:" + stepList.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel is positional, so the Parcel constructor must read identifier, type, label,
        // priority, retryCount, stepList in exactly this order. Adding a field means changing both
        // places in the same position.
        dest.writeInt(identifier);
        dest.writeInt(type);
        dest.writeString(label);
        dest.writeInt(priority);
        dest.writeInt(retryCount);
        dest.writeList(stepList);
    }

    protected ScriptEnvelope(Parcel in) {
        identifier = in.readInt();
        type = in.readInt();
        label = in.readString();
        priority = in.readInt();
        retryCount = in.readInt();
        stepList = new ArrayList<>();
        // Step items are read with ServiceProvider's class loader, so that type's classes resolve
        // on the receiving side.
        in.readList(stepList, ServiceProvider.class.getClassLoader());
    }
}

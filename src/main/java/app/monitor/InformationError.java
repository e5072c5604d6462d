package app.monitor;

import android.os.Parcel;

import app.error.ErrorInfo;

/** An error the agent reports to the app: its code and message, carried across processes. */
public class InformationError implements ErrorInfo {

    private final int errorCode;
    private final String errorMessage;

    public InformationError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public InformationError(Parcel in) {
        this(in.readInt(), in.readString());
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
    }
}

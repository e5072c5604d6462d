package app.monitor;

import android.os.Parcel;

import app.error.ErrorInfo;
import app.exception.CodedException;
import app.exception.CodedWrappedException;

/** An error the agent reports to the app: its code and message, carried across processes. */
public class InformationError implements ErrorInfo {

    private final int errorCode;
    private final String errorMessage;

    public InformationError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** The agent's coded error, as its binders hand it back to a remote listener. */
    public InformationError(CodedException e) {
        this(e.getCode(), e.getMessage());
    }

    public InformationError(CodedWrappedException e) {
        this(e.getCode(), e.getMessage());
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

package app.error;

import android.os.Parcel;
import android.os.Parcelable;

import app.monitor.InformationError;

public interface ErrorInfo extends Parcelable {

    /**
     * Renvoie le message d'erreur
     * @return Le message d'erreur
     */
    String getErrorMessage();

    /**
     * Renvoie le code d'erreur
     * @return Le code d'erreur
     */
    int getErrorCode();

    /**
     * Every implementation shares this creator, which always builds an InformationError, so
     * unparcelled values are InformationError instances.
     */
    Creator<InformationError> CREATOR = new Creator<InformationError>() {
        @Override
        public InformationError createFromParcel(Parcel in) {
            return new InformationError(in);
        }

        @Override
        public InformationError[] newArray(int size) {
            return new InformationError[size];
        }
    };
}

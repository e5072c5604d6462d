/*
 * Marker joining Serializable and Parcelable without any methods of its own.
 */
package app.kpi;

import android.os.Parcelable;

import java.io.Serializable;

public interface SerializableKpiPart extends
        Serializable,
        Parcelable {
}

/*
 * Marker for connectivity KPI parts that adds only the Parcelable contract.
 */
package app.kpi;

import android.os.Parcelable;

public interface ConnectivityKpiPart extends Parcelable {
}

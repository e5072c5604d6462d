/*
 * Groups four marker interfaces, each Serializable and Parcelable like the outer one. None of
 * them, outer included, declares a method.
 */
package app.kpi;

import android.os.Parcelable;

import java.io.Serializable;

public interface KpiParts extends Serializable, Parcelable {

    interface KpiPartOne extends Serializable, Parcelable {

    }


    interface KpiPartTwo extends Serializable, Parcelable {

    }


    interface KpiPartThree extends Serializable, Parcelable {

    }


    interface KpiPartFour extends Serializable, Parcelable {

    }
}

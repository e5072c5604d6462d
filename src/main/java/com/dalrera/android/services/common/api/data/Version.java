/*
 * Holds an app version as major, minor and build numbers plus an optional text suffix. It can be
 * parsed from a string, compared, printed and passed through a Parcel. toString writes the suffix
 * after a space, which the string constructor reads back, and the Parcel constructor reads fields
 * in the order writeToParcel writes them. Equality, hashing and ordering use only the three
 * numbers. buildVersion feeds the installed package's versionName into the string constructor.
 */
package com.dalrera.android.services.common.api.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.util.PackageUtils;

public class Version implements Comparable<Version>, Parcelable {
    private static final Logger LOGGER = LoggerFactory.getLogger(Version.class);
    /**
     * Lets Parcel rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel parcel) {
            return new Version(parcel);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
    public final int buildNumber;
    public final int majorNumber;
    public final int minorNumber;
    /**
     * Suffix text after the build number. It is never null and is left out of equals, hashCode and
     * compareTo.
     */
    @NonNull
    public final String tobeIgnored;

    @Override
    public int describeContents() {
        return 0;
    }

    public Version(int majorNumber, int minorNumber, int buildNumber) {
        this(majorNumber, minorNumber, buildNumber, null);
    }

    public Version(int majorNumber, int minorNumber, int buildNumber, @Nullable String tobeIgnored) {
        this.majorNumber = majorNumber;
        this.minorNumber = minorNumber;
        this.buildNumber = buildNumber;
        // A null suffix becomes the empty string, so toString can check its length safely.
        this.tobeIgnored = tobeIgnored == null ? "" : tobeIgnored;
    }

    /**
     * Parses "major.minor.build[_suffix][ suffix]"; missing or invalid parts become 0.
     */
    public Version(@Nullable String versionName) {
        int major = 0;
        int minor = 0;
        int build = 0;
        String suffix = "";
        // A null input skips parsing and gives 0.0.0 with an empty suffix.
        if (versionName != null) {
            String trimmed = versionName.trim();
            String spaceSuffix;
            // Only the first space splits: "1.2.3 rc 2" keeps "rc 2" as the space suffix, and the
            // numbers come from "1.2.3".
            int indexOf = trimmed.indexOf(" ");
            if (indexOf >= 0) {
                int start = indexOf + 1;
                spaceSuffix = start < trimmed.length() ? trimmed.substring(start) : "";
                trimmed = trimmed.substring(0, indexOf);
            } else {
                spaceSuffix = "";
            }
            String[] split = trimmed.split("\\.");
            if (split.length > 0) {
                // A non-integer part, such as "x" in "x.4", falls back to 0 instead of failing. An
                // empty input splits to one empty part and also gives 0.
                try {
                    major = Integer.parseInt(split[0]);
                } catch (Exception e) {
                    major = 0;
                }
            }
            if (split.length > 1) {
                try {
                    minor = Integer.parseInt(split[1]);
                } catch (Exception e) {
                    minor = 0;
                }
            }
            if (split.length > 2) {
                String buildPart = split[2];
                int underscoreIndex = buildPart.indexOf("_");
                // An underscore suffix wins over a space suffix. For "3.12.7_a b" the build part
                // is "7_a", giving 3.12.7 with suffix "a", and "b" is dropped. A trailing
                // underscore, as in "7_", leaves the suffix empty.
                if (underscoreIndex >= 0) {
                    int start = underscoreIndex + 1;
                    if (start < buildPart.length()) {
                        suffix = buildPart.substring(start);
                    }
                    buildPart = buildPart.substring(0, underscoreIndex);
                } else {
                    suffix = spaceSuffix;
                }
                // If the build part is not numeric, the exception is swallowed and build stays 0,
                // so "1.2.x" gives 1.2.0.
                try {
                    build = Integer.parseInt(buildPart);
                } catch (Exception e) {
                }
            } else {
                // With fewer than three parts, build stays 0 and the space suffix is kept, so "2.5
                // beta" gives 2.5.0 with suffix "beta".
                suffix = spaceSuffix;
            }
        }
        this.majorNumber = major;
        this.minorNumber = minor;
        this.buildNumber = build;
        this.tobeIgnored = suffix;
    }

    /**
     * Must read in the same order writeToParcel writes (major, minor, build, suffix), or the
     * values get mixed up.
     */
    protected Version(Parcel parcel) {
        this.majorNumber = parcel.readInt();
        this.minorNumber = parcel.readInt();
        this.buildNumber = parcel.readInt();
        String readString = parcel.readString();
        this.tobeIgnored = readString == null ? "" : readString;
    }

    /**
     * Returns the difference of the first unequal pair among major, minor and build. 2.10.0
     * against 2.9.5 returns 10 - 9 = 1, and the suffix is ignored, so "1.2.3 rc" compares equal to
     * 1.2.3.
     */
    @Override
    public int compareTo(@Nullable Version version) {
        int major = this.majorNumber;
        int otherMajor = version.majorNumber;
        if (major != otherMajor) {
            return major - otherMajor;
        }
        int minor = this.minorNumber;
        int otherMinor = version.minorNumber;
        if (minor != otherMinor) {
            return minor - otherMinor;
        }
        return this.buildNumber - version.buildNumber;
    }

    @NonNull
    public String toMajorMinorString() {
        return this.majorNumber + "." + this.minorNumber;
    }

    /**
     * Prints the suffix after a space, which the string constructor reads back as the same suffix.
     * So "1.2.3_beta" prints as "1.2.3 beta", and with no suffix the output is just "1.2.3".
     */
    @Override
    @NonNull
    public String toString() {
        StringBuilder sb;
        if (this.tobeIgnored.length() > 0) {
            sb = new StringBuilder();
            sb.append(this.majorNumber);
            sb.append(".");
            sb.append(this.minorNumber);
            sb.append(".");
            sb.append(this.buildNumber);
            sb.append(" ");
            sb.append(this.tobeIgnored);
        } else {
            sb = new StringBuilder();
            sb.append(this.majorNumber);
            sb.append(".");
            sb.append(this.minorNumber);
            sb.append(".");
            sb.append(this.buildNumber);
        }
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.majorNumber);
        parcel.writeInt(this.minorNumber);
        parcel.writeInt(this.buildNumber);
        parcel.writeString(this.tobeIgnored);
    }

    /**
     * Compares only the three numbers, matching compareTo and hashCode. The getClass check means a
     * subclass instance never equals a plain Version.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Version version = (Version) obj;
        return this.majorNumber == version.majorNumber && this.minorNumber == version.minorNumber && this.buildNumber == version.buildNumber;
    }

    @Override
    public int hashCode() {
        // Mixes the numbers with multiplier 31: 1.2.3 gives (1*31+2)*31+3 = 1026.
        return (((this.majorNumber * 31) + this.minorNumber) * 31) + this.buildNumber;
    }

    /**
     * Reads the installed package's versionName through PackageUtils and parses it. Returns null
     * when the name is null or the lookup throws NameNotFoundException.
     */
    @Nullable
    public static Version buildVersion(@NonNull Context context) {
        try {
            String versionName = PackageUtils.getPackageInfo(context.getPackageManager(), context.getPackageName(), PackageManager.GET_META_DATA).versionName;
            if (versionName != null) {
                return new Version(versionName);
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Turns a GPS part's coordinates into address details with Android's Geocoder, returning a new GPS
 * part filled from the first match, or null.
 */
package app.monitor;

import android.location.Address;
import android.location.Geocoder;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

import java.io.IOException;
import java.util.List;

import logging.Log2;

public class ReverseGeocoder
{
    private final Geocoder geocoder;

    public ReverseGeocoder(Geocoder geocoder)
    {
        this.geocoder = geocoder;

    }
    public EQGpsKpiPart reverseGeocode(EQGpsKpiPart kpiPart, int numResults)
    {
        EQGpsKpiPart updatedGpsInfo = null;
        try {
            // The lookup blocks the caller, and numResults caps the matches though only the first
            // is used; out-of-range coordinates make Geocoder throw IllegalArgumentException,
            // which is not caught.
            List<Address> addressList = geocoder.getFromLocation(
                kpiPart.getLatitude(),
                kpiPart.getLongitude(),
                numResults
            );

            if (addressList != null && !addressList.isEmpty()) {
                Log2.info("V3D-KPI-POSTPROCESSING", "onGeocodingSucceeded");
                updatedGpsInfo = new EQGpsKpiPart(kpiPart);

                Address address = addressList.get(0);
                Log2.verbose("V3D-KPI-POSTPROCESSING", address.toString());

                String locAddress =
                    address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                updatedGpsInfo.setAddress(locAddress);
                updatedGpsInfo.setZipCode(address.getPostalCode());
                updatedGpsInfo.setCity(address.getLocality());
                updatedGpsInfo.setCountryCode(address.getCountryCode());
            } else {
                Log2.warning("V3D-KPI-POSTPROCESSING", "onGeocodingFailed");
            }
        } catch (IOException e) {
            Log2.debug(
                "V3D-KPI-POSTPROCESSING",
                new StringBuilder().append("Geocoding failed: ").append(e.getLocalizedMessage()).toString()
            );
        }

        Log2.info("V3D-KPI-POSTPROCESSING", "return kpiPart : "+updatedGpsInfo);
        // Null means no match or an IOException; the setters above act only on the new part.
        return updatedGpsInfo;
    }

}

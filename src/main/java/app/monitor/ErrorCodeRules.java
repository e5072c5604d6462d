/*
 * Holds a static lookup of device-specific error-code rules, keyed by manufacturer name and,
 * within each manufacturer, by model, and answers which ErrorCode a raw code string maps to on the
 * running device. The static block fills the table once, when the class loads. getErrorCodeRule
 * matches Build.MANUFACTURER against the keys, ignoring whitespace and case, and passes the code,
 * model, release and fingerprint to that manufacturer's ManufacturerRules. A manufacturer with no
 * matching key yields null.
 */
package app.monitor;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import logging.Log2;
import voice.ErrorCode;

/**
 * Error code rules per device manufacturer and model.
 */
public abstract class ErrorCodeRules {
    /**
     * Raw map from manufacturer name to ManufacturerRules; it is filled only in the static block
     * below and not reassigned afterwards.
     */
    private static HashMap manufacturerRules = new HashMap<>();

    static {
        // SONY
        ArrayList sonyEmptyCode = new ArrayList<>();
        sonyEmptyCode.add("0");
        ModelRuleRegistry sonyRules = new ModelRuleRegistry();
        sonyRules.getCodesByRule().put(ErrorCode.CODE_UNKNOWN, sonyEmptyCode);
        ManufacturerRules sonyManufacturer = new ManufacturerRules();
        // One registry instance is shared by three model names, so a change to it affects all
        // three models.
        sonyManufacturer.getHandlers().put("ST25i", sonyRules);
        sonyManufacturer.getHandlers().put("LT22i", sonyRules);
        sonyManufacturer.getHandlers().put("ST22i", sonyRules);
        manufacturerRules.put("Sony Ericsson", sonyManufacturer);
        // HTC
        ArrayList htcEmptyCode = new ArrayList<>();
        htcEmptyCode.add("0");
        ArrayList htcErrorCode = new ArrayList<>();
        htcErrorCode.add("31");
        ModelRuleRegistry htcRules = new ModelRuleRegistry();
        htcRules.getCodesByRule().put(ErrorCode.CODE_UNKNOWN, htcEmptyCode);
        htcRules.getCodesByRule().put(ErrorCode.CODE_ERROR, htcErrorCode);
        ManufacturerRules htcManufacturer = new ManufacturerRules();
        htcManufacturer.getHandlers().put("HTC Wildfire S A510e", htcRules);
        manufacturerRules.put("HTC", htcManufacturer);
        // Samsung
        ArrayList samsungSuccessCode = new ArrayList<>();
        // A single list entry that contains a comma, not two separate entries.
        samsungSuccessCode.add("65535,31");
        ManufacturerRules samsungManufacturer = new ManufacturerRules();
        // Samsung's rule is stored at manufacturer level through getRuleCodes, not per model
        // through handlers.
        samsungManufacturer.getRuleCodes().put(ErrorCode.CODE_NORMAL, samsungSuccessCode);
        manufacturerRules.put("samsung", samsungManufacturer);
        // Huawei
        ArrayList huaweiEmptyCode = new ArrayList<>();
        huaweiEmptyCode.add("65535");
        ModelRuleRegistry huaweiRules = new ModelRuleRegistry();
        huaweiRules.getCodesByRule().put(ErrorCode.CODE_NORMAL, huaweiEmptyCode);
        ManufacturerRules huaweiManufacturer = new ManufacturerRules();
        huaweiManufacturer.getHandlers().put("U9202L-1", huaweiRules);
        manufacturerRules.put("HUAWEI", huaweiManufacturer);
    }

    public static ErrorCode getErrorCodeRule(String code) {
        String manufacturer = findManufacturerKey(Build.MANUFACTURER);
        String model = Build.MODEL;
        Log2.info("V3D-EQ-VOICE-SLM", "Get Error Code Rule for Manufacturer : " + manufacturer + " ; and Model : " + model);
        // manufacturer is null when no key matched.
        if (manufacturer != null
            && manufacturerRules != null
            && manufacturerRules.get(manufacturer) != null) {
            return ((ManufacturerRules) manufacturerRules.get(manufacturer)).getRule(code, model, Build.VERSION.RELEASE, Build.FINGERPRINT);
        }
        return null;
    }

    private static String findManufacturerKey(String manufacturerKey) {
        Set keys;

        if (null != manufacturerRules) {
            // Ignore whitespace when comparing manufacturer names
            manufacturerKey = manufacturerKey.replaceAll("\\s", "");

            keys = manufacturerRules.keySet();

            Iterator<String> i = keys.iterator();
            while (i.hasNext()) {
                String currentKey, searchedKey;
                currentKey = i.next();

                // The test is whether the normalized key contains the device name, not equality.
                // E.g. a device name "Sony" matches the key "Sony Ericsson" because "sonyericsson"
                // contains "sony", while "Sony Ericsson Mobile" matches nothing. HashMap iteration
                // order decides which key wins when several contain the name, and an empty device
                // name matches the first key iterated.
                searchedKey = currentKey.replaceAll("\\s", "").toLowerCase(Locale.getDefault());
                if (searchedKey.contains(manufacturerKey.toLowerCase(
                    Locale
                        .getDefault()
                ))) {
                    Log2.warning(
                        "V3D-EQ-VOICE-SLM",
                        "Pattern matched, found corresponding key : " + currentKey
                    );
                    return currentKey;
                } else {
                    // Logged once for each non-matching key, so a device with no match logs up to
                    // four times, once per table entry.
                    Log2.warning("V3D-EQ-VOICE-SLM", "No Pattern matched");
                }
            }
        }

        return null;
    }
}

package app.monitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import appstats.AppEntry;
import logging.Log2;

/**
 * Merges application entries sharing the same UID.
 */
public class AppListMerger {

    /**
     * Extract package class prefix, including the trailing dot.
     *
     * @param packageClassName qualified name
     * @return null if no prefix is found else return a string containing the package prefix
     */
    private String extractPackagePrefix(String packageClassName) {
        // The ^ lets the group match only once at the start, so at most two segments are kept:
        // "com.example.app.Main" gives "com.example.", "a.b" gives "a.", and a name with no dot
        // gives null.
        Pattern pattern = Pattern.compile("(^[a-zA-Z0-9$_]*\\.)*[a-zA-Z0-9_$]*\\.");

        Matcher matcher = pattern.matcher(packageClassName);
        if (matcher.find()){
            return matcher.group();
        }

        return null;
    }

    /**
     * Extract package class short name, without the trailing dot.
     *
     * @param qualifiedName qualified name
     * @return null if no match is found else return the short name
     */
    private String extractQualifiedName(String qualifiedName) {
        // Can match an empty string, so a non-null input never gives null. For example,
        // "com.example." gives "com.example", while "a." stays "a.".
        Pattern pattern = Pattern.compile("(^[a-zA-Z0-9$_]*\\.)*[a-zA-Z0-9_$]*");
        Matcher matcher = pattern.matcher(qualifiedName);
        if (matcher.find()){
            return matcher.group();
        }

        return null;
    }

    /**
     * Keeps the first entry of each UID, then adds the special UIDs.
     *
     * @param entries List of apps
     *
     * @return Apps by UID
     */
    private HashMap mergeByUid(ArrayList<AppEntry> entries){

        ArrayList<Integer> uidList = new ArrayList<>();

        HashMap<Integer, AppEntry> syntheticList = new HashMap<>();
        for(AppEntry entry : entries){
            boolean rename = false;
            if(uidList.contains(entry.getUid())){
                rename = true;
                String prefix = extractPackagePrefix(entry.getPackageName());
                if(prefix != null && !entry.getPackageName().startsWith("unqualified")){
                    entry = new AppEntry(entry.getUid(), prefix+"*", "Group ID: " + extractQualifiedName(prefix),  "");
                }else{
                    entry = new AppEntry(entry.getUid(),"unqualified", entry.getName(),  entry.getDescription());
                }
            }
            // Only the first entry for each UID reaches the map; later entries with the same UID
            // are not stored.
            if(!rename){
                uidList.add(entry.getUid());
                syntheticList.put(entry.getUid(), entry);
            }
        }

        Log2.debug("ACME-APP-STATS", "App List Size after merge on UID : " + syntheticList.size());

        // Added after merging, so these fixed entries replace any app entry that has UID -5, -4,
        // -1 or 1000.
        syntheticList.put(-5, new AppEntry(-5, "tethering", "tethering", ""));
        syntheticList.put(-4, new AppEntry(-4, "removed", "Removed", ""));
        syntheticList.put(-1, new AppEntry(-1, "all", "All", ""));
        syntheticList.put(1000, new AppEntry(1000, "com.android.os", "OS Services", ""));
        return syntheticList;
    }

    /**
     * Returns a raw map keyed by Integer UID with AppEntry values.
     */
    public HashMap merge(ArrayList<AppEntry> threeTypesList){
        return mergeByUid(threeTypesList);
    }
}

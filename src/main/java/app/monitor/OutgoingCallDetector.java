/*
 * Watches the RILJ radio log through a LogcatMonitor and turns matching lines into call events and
 * failure codes for a VoiceEventHandler. Current-call lists go to parseCurrentCalls.
 * Last-call-fail-cause lines are routed by their format to one of three parsers. Call-progress
 * lines are rewritten into one of those formats and fed back through the same parsers. The fail
 * parsers keep the latest codes, reasons and timestamp in fields, and getErrorCodes and
 * getFailReasons hand these out as copies.
 */
package app.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import call.state.CallState;
import logging.Log2;

public class OutgoingCallDetector {


    private LogcatMonitor logReader;

    /**
     * Latest integer fail codes; null before the first fail parse and after a consuming
     * getErrorCodes call.
     */
    private ArrayList errorCodes;
    /**
     * Latest text reasons from CommandException or vendorCause parsing, cleared the same way by
     * getFailReasons.
     */
    private ArrayList failReasons;

    /**
     * Time of the last fail parse; within this class it appears only in log messages.
     */
    private long errorTimestamp;

    private VoiceKpiProvider.VoiceEventHandler listener;

    public OutgoingCallDetector(Context context, VoiceKpiProvider.VoiceEventHandler list) {

        this.listener = list;

        // The *:S filter spec silences every tag except RILJ in the radio buffer.
        this.logReader = new LogcatMonitor(context, "radio", new String[]{"RILJ:*", "*:S"}, true);

        this.logReader.addListener(".*D/RILJ .*< GET_CURRENT_CALLS.*", new EventCallback() {
            @Override
            public void onEvent(long timestamp, String line) {
                parseCurrentCalls(timestamp, line);
            }
        });

        this.logReader.addListener(".*D/RILJ .*< LAST_CALL_FAIL_CAUSE.*", new EventCallback() {
            @Override
            public void onEvent(long timestamp, String line) {
                // The format of the failure report depends on the radio implementation
                if (line.contains("com.android.internal.telephony.LastCallFailCause")) {
                    parseCauseAndVendor(timestamp, line);
                    return;
                }
                if (line.contains("com.android.internal.telephony.CommandException")) {
                    parseCommandExceptions(timestamp, line);
                    return;
                }
                // Anything else is read as a brace-wrapped code list, such as {16} or {16, 31}.
                parseFailCode(timestamp, line);
            }
        });

        this.logReader.addListener(".*V/RILJ .*< UNSOL_CALL_PROGRESS_INFO.*", new EventCallback() {
            @Override
            public void onEvent(long timestamp, String line) {
                parseCallProgress(timestamp, line);
            }
        });
    }

    /**
     * Collects each token that follows 'CommandException:' and is wrapped in single spaces, with
     * whitespace removed, so ' CommandException: GENERIC_FAILURE x' yields GENERIC_FAILURE. A
     * token at the very end of the line has no closing space and does not match. failReasons is
     * replaced even when the list is empty.
     */
    private void parseCommandExceptions(long timestamp, String line) {
        Log2.verbose("V3D-EQ-VOICE-SLM", "Found LAST_CALL_FAIL_CAUSE : "+line);
        java.util.regex.Matcher matcher = Pattern.compile("CommandException:( .*? )").matcher(line);
        java.util.ArrayList reasons = new java.util.ArrayList();
        while (matcher.find()) {
            try {
                reasons.add(matcher.group(1).replaceAll("\\s+", ""));
            } catch (Exception e) {
                Log2.warning("V3D-EQ-VOICE-SLM", "Can\'t parse codeError : " + e.getMessage());
            }
        }
        this.failReasons = reasons;
        this.errorTimestamp = timestamp;
        if (reasons.size() > 0) {
            this.listener.sendErrorLogs(reasons);
        } else {
            this.listener.sendClear();
        }
    }

    /**
     * Parses the first brace group as one integer or as a comma-separated list. Entries that are
     * not numbers are logged and dropped, so '{16, abc, 31}' gives [16, 31]. errorCodes is
     * replaced, and sendLogs is called even with an empty list.
     */
    private void parseFailCode(long timestamp, String line) {
        Log2.verbose("V3D-EQ-VOICE-SLM", "Found LAST_CALL_FAIL_CAUSE (" + line + ")");

        Matcher matcher = Pattern.compile("\\{(.*?)\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(line);
        ArrayList codes = new ArrayList();

        String content;
        int commaIndex;
        if (matcher.find()) {
            content = matcher.group(1);
            // An empty '{}' ends here with no codes, and a single non-numeric value below also
            // leaves the list empty.
            if (content != null && !TextUtils.isEmpty(content)) {
                commaIndex = content.indexOf(",");

                if (commaIndex != -1) {
                    Log2.info("V3D-EQ-VOICE-SLM", "More than one code has returned from the radio (" + content + ")");
                    String[] parts = content.split(",");
                    int count = parts.length;
                    for (int index = 0; index < count; ++index)
                        try {
                            String part = parts[index];
                            codes.add(Integer.parseInt(part.trim()));
                        } catch (Exception e) {
                            Log2.info("V3D-EQ-VOICE-SLM", "The code returned isn\'t a number (" + parts[index] + ")");
                        }
                } else {
                    try {
                        codes.add(Integer.parseInt(content.trim()));
                    } catch (Exception e) {
                        Log2.info("V3D-EQ-VOICE-SLM", "The code returned isn\'t a number (" + content + "), force to -1");
                    }
                }
            } else {
                Log2.warning("V3D-EQ-VOICE-SLM", "Reason for the failure call found but is empty");
            }
        } else {
            Log2.warning("V3D-EQ-VOICE-SLM", "No reason found for this call fail");
        }

        this.errorCodes = codes;
        this.errorTimestamp = timestamp;

        this.listener.sendLogs(codes);
    }

    /**
     * Reads every 'causeCode: N ' integer and every 'vendorCause: X [' text. The handler always
     * gets two calls, codes or clear and then reasons or clear. For example, 'causeCode: 16
     * vendorCause: null [' gives sendLogs([16]) and then sendClear, because a null vendor cause is
     * skipped.
     */
    private void parseCauseAndVendor(long timestamp, String line) {
        Log2.verbose("V3D-EQ-VOICE-SLM", "Found LAST_CALL_FAIL_CAUSE : "+line);
        java.util.regex.Matcher causeMatcher = Pattern.compile("causeCode:( .*? )").matcher(line);
        java.util.regex.Matcher vendorMatcher = Pattern.compile("vendorCause:( .*? )\\[").matcher(line);
        java.util.ArrayList vendorCauses = new java.util.ArrayList();
        java.util.ArrayList causeCodes = new java.util.ArrayList();
        while (causeMatcher.find()) {
            try {
                causeCodes.add(Integer.parseInt(causeMatcher.group(1).replaceAll("\\s+", "")));
            } catch (Exception e) {
                Log2.warning("V3D-EQ-VOICE-SLM", "Can\'t parse codeError : " + e.getMessage());
            }
        }
        while (vendorMatcher.find()) {
            try {
                String vendorCause = vendorMatcher.group(1);
                // Only the comparison uses the trimmed text; the stored reason keeps its
                // surrounding spaces.
                if (!vendorCause.trim().equals("null")) {
                    vendorCauses.add(vendorCause);
                }
            } catch (Exception e) {
                Log2.warning("V3D-EQ-VOICE-SLM", "Can\'t parse vendorCause : " + e.getMessage());
            }
        }
        this.failReasons = vendorCauses;
        this.errorCodes = causeCodes;
        this.errorTimestamp = timestamp;
        if (causeCodes.size() > 0) {
            this.listener.sendLogs(causeCodes);
        } else {
            this.listener.sendClear();
        }
        if (vendorCauses.size() > 0) {
            this.listener.sendErrorLogs(vendorCauses);
        } else {
            this.listener.sendClear();
        }
    }

    /**
     * A brace group with at least ten comma-separated fields counts as a fail report. The text
     * after its ninth comma is wrapped in a synthetic LAST_CALL_FAIL_CAUSE line and parsed as
     * codes. Only when no such group exists is the line read as a call list instead.
     */
    private void parseCallProgress(long timestamp, String line) {
        Log2.verbose("V3D-EQ-VOICE-SLM", "Found UNSOL_CALL_PROGRESS_INFO : "+line);
        java.util.regex.Matcher progressMatcher = Pattern.compile("\\{(.*?),(.*?),.*?,.*?,.*?,(.*?),.*?,.*?,.*?,(.*?)\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(line);
        StringBuilder builder = new StringBuilder();
        boolean found = false;
        while (progressMatcher.find()) {
            builder.setLength(0);
            // parseFailCode reads only the brace group, so the text of this prefix is never
            // parsed.
            builder.append("D/RILJ    (  188): [0675]< LAST_CALL_FAIL_CAUSE {");
            builder.append(progressMatcher.group(4).trim());
            builder.append("}");
            this.parseFailCode(timestamp, builder.toString());
            found = true;
        }
        if (!found) {
            // Rebuild a GET_CURRENT_CALLS line from the call list
            java.util.regex.Matcher callMatcher = Pattern.compile("\\{(.*?),(.*?),(.*?),(.*?),(.*?),(.*?),(.*?),(.*?),(.*?)\\}", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(line);
            // Each nine-field group maps its second field through the switch below, and any
            // unlisted code gives an empty state.
            String state = "";
            while (callMatcher.find()) {
                switch (Integer.parseInt(callMatcher.group(2).trim())) {
                    case 1: {
                        state = "HOLDING";
                        break;
                    }
                    case 2: {
                        state = "ALERTING";
                        break;
                    }
                    case 3: {
                        state = "DIALING";
                        break;
                    }
                    case 6: {
                        state = "ACTIVE";
                        break;
                    }
                    case 131: {
                        state = "WAITING";
                        break;
                    }
                    default: {
                        state = "";
                    }
                }

                // Only groups whose third field is 0 are written out. Each becomes '[id=ID,STATE,
                // toa=X, , , ,vo, , , , , ]', which has twelve fields, so the pattern in
                // parseCurrentCalls finds the id in field one, the state in field two and 'vo' in
                // field seven.
                if (("0".equals(callMatcher.group(3).trim()))) {
                    builder.append("[id=");
                    builder.append(callMatcher.group(1).trim());
                    builder.append(",");
                    builder.append(state);
                    builder.append(", toa=");
                    builder.append(callMatcher.group(8).trim());
                    builder.append(", , , ,");
                    builder.append("vo");
                    builder.append(", , , , , ] ");
                }
            }
            // The prefix is inserted only after every entry is appended; with no qualifying calls,
            // parseCurrentCalls finds no entries and sends a clear.
            builder.insert(0, "D/RILJ    (  188): [0675]< GET_CURRENT_CALLS ");
            this.parseCurrentCalls(timestamp, builder.toString());
        }
    }

    /**
     * Each bracketed entry with at least twelve fields becomes one CallEvent when its seventh
     * field starts with 'vo' or contains '0'. DIALING is marked outgoing; INCOMING and WAITING are
     * marked incoming.
     */
    private void parseCurrentCalls(long timestamp, String line) {

        Log2.verbose("V3D-EQ-VOICE-SLM", "Found GET_CURRENT_CALLS : " + line);

        Matcher matcher = Pattern.compile("\\[id=(.*?),(.*?),.*?,.*?,.*?,.*?,(.*?),.*?,.*?,.*?,.*?,.*?\\]", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(line);

        String stateText;
        String callType;
        int callId;
        // state lives outside the loop, so an entry with unrecognised state text reuses the
        // previous entry's state (UNKNOWN for the first), while direction resets for each entry.
        CallState state = CallState.UNKNOWN;

        List events = new ArrayList<>();

        while (matcher.find()) {

            try {
                callId = Integer.parseInt(matcher.group(1));
            } catch (Exception e) {
                callId = -1;
                Log2.warning("V3D-EQ-VOICE-SLM", "Can\'t parse ID call : " + matcher.group(1) + ", set -1 for default id");
            }

            stateText = matcher.group(2);
            callType = matcher.group(3);

            if (callType.startsWith("vo") || callType.contains("0")) {

                EQDirection direction = EQDirection.UNKNOWN;

                if ("DIALING".equalsIgnoreCase(stateText)) {
                    state = CallState.DIAL;
                    direction = EQDirection.OUTGOING;
                } else if (("INCOMING").equalsIgnoreCase(stateText)) {
                    state = CallState.INCOME;
                    direction = EQDirection.INCOMING;
                } else if (("ALERTING").equalsIgnoreCase(stateText)) {
                    state = CallState.ALERT;
                } else if (("WAITING").equalsIgnoreCase(stateText)) {
                    state = CallState.ALERT;
                    direction = EQDirection.INCOMING;
                } else if (("ACTIVE").equalsIgnoreCase(stateText)) {
                    state = CallState.ACTIVE;
                } else if (("HOLDING").equalsIgnoreCase(stateText)) {
                    state = CallState.HOLD;
                }

                Log2.debug("V3D-EQ-VOICE-SLM", "Values extract from the log (" + callId + "," + state + "," + callType + ")");

                events.add(new CallEvent(timestamp, callId, state, null, direction, true));
            } else {
                Log2.info("V3D-EQ-VOICE-SLM", "The log don\'t contains voice call information. Do nothing.");
            }
        }
        // All events from one line go out in a single sendCallEvents call.
        if (events.size() > 0) {
            listener.sendCallEvents(events);
        } else {
            listener.sendClear();
        }
    }


    /**
     * Returns a copy of the stored codes, or null when none are stored; timeStamp is only logged.
     * The stored list is dropped only when cleanList is false. So getErrorCodes(false, t) returns
     * the codes once and then null, while passing true keeps them for later reads.
     */
    public ArrayList getErrorCodes(boolean cleanList, long timeStamp) {

        Log2.debug("V3D-EQ-VOICE-SLM", "getErrorCodes; timestamp : " + timeStamp + "; currentErrorTimestamp : " + this.errorTimestamp + "; difference : " + Math.abs(this.errorTimestamp - timeStamp));

        if (this.errorCodes != null) {
            ArrayList copy = new ArrayList<>(this.errorCodes);
            if (!cleanList)
                this.errorCodes = null;

            return copy;
        }
        return null;
    }


    /**
     * Starts reading the radio log (the provider calls it once, right after making the detector).
     */
    public void start() {
        this.logReader.start();
    }

    /**
     * Follows the same rule as getErrorCodes, applied to failReasons: clearList false drops the
     * stored list after copying it.
     */
    public ArrayList getFailReasons(boolean clearList, long timeStamp) {
        Log2.debug("V3D-EQ-VOICE-SLM", "getFailReasons; timestamp : " + timeStamp + "; currentErrorTimestamp : " + this.errorTimestamp + "; difference : " + Math.abs(this.errorTimestamp - timeStamp));
        if (this.failReasons != null) {
            ArrayList copy = new ArrayList<>(this.failReasons);
            if (!clearList)
                this.failReasons = null;

            return copy;
        }
        return null;
    }

}

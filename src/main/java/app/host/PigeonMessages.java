/*
 * Defines the message types and two platform-channel APIs that carry navigation requests between
 * Android host code and Flutter. Each params class converts itself to and from a string-keyed map.
 * The two codecs write a one-byte type tag before that map, so StandardMessageCodec can rebuild
 * the right class on the other side. NavigationHostApi.setUp registers one BasicMessageChannel
 * handler per host method. Each handler unpacks the first argument, calls the implementation and
 * replies with a map holding either "result" or an "error" built by buildErrorMap.
 * NavigationFlutterApi goes the other way, sending requests to Flutter over its own channels with
 * its own codec.
 */
package app.host;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract holder for the nested types; it declares no instance members of its own.
 */
public abstract class PigeonMessages {

    /**
     * Carries a single url; the "url" key used in toMap and fromMap is the only thing the peer
     * sees, so both spellings must match.
     */
    public static class BrowserParams {
        private String url;

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Builds a fresh HashMap on every call, so encodes share no state; a null url is still
         * stored under its key.
         */
        Map<String, Object> toMap() {
            HashMap hashMap = new HashMap();
            hashMap.put("url", this.url);
            return hashMap;
        }

        static BrowserParams fromMap(Map<String, Object> map) {
            BrowserParams browserParams = new BrowserParams();
            browserParams.setUrl((String) map.get("url"));
            return browserParams;
        }
    }

    /**
     * Event fields for the calendar request; the times are boxed Long so an absent value stays
     * null rather than becoming 0.
     */
    public static class CalendarEventParams {
        private String description;
        private Long endTimeMillis;
        private String location;
        private Long startTimeMillis;
        private String title;

        public String getDescription() {
            return this.description;
        }

        public Long getEndTimeMillis() {
            return this.endTimeMillis;
        }

        public String getLocation() {
            return this.location;
        }

        public Long getStartTimeMillis() {
            return this.startTimeMillis;
        }

        public String getTitle() {
            return this.title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndTimeMillis(Long endTimeMillis) {
            this.endTimeMillis = endTimeMillis;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setStartTimeMillis(Long startTimeMillis) {
            this.startTimeMillis = startTimeMillis;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Puts all five keys even when their values are null, so the encoded map always has the
         * same key set.
         */
        Map<String, Object> toMap() {
            HashMap hashMap = new HashMap();
            hashMap.put("startTimeMillis", this.startTimeMillis);
            hashMap.put("endTimeMillis", this.endTimeMillis);
            hashMap.put("title", this.title);
            hashMap.put("description", this.description);
            hashMap.put("location", this.location);
            return hashMap;
        }

        /**
         * StandardMessageCodec decodes a whole number as Integer when it fits in 32 bits and as
         * Long otherwise, so each time field is widened by hand. For example, 1000 arrives as
         * Integer and becomes 1000L, while 5000000000 arrives as Long and passes through
         * unchanged. A missing key yields null instead of a cast failure.
         */
        static CalendarEventParams fromMap(Map<String, Object> map) {
            CalendarEventParams calendarEventParams = new CalendarEventParams();
            Object startTime = map.get("startTimeMillis");
            // The end time stays null when "endTimeMillis" is absent.
            Long endTimeMillis = null;
            // A value that is neither Integer nor Long throws ClassCastException here, during
            // decoding.
            calendarEventParams.setStartTimeMillis(startTime == null ? null : Long.valueOf(startTime instanceof Integer ? ((Integer) startTime).intValue() : ((Long) startTime).longValue()));
            Object endTime = map.get("endTimeMillis");
            if (endTime != null) {
                endTimeMillis = Long.valueOf(endTime instanceof Integer ? ((Integer) endTime).intValue() : ((Long) endTime).longValue());
            }
            calendarEventParams.setEndTimeMillis(endTimeMillis);
            calendarEventParams.setTitle((String) map.get("title"));
            calendarEventParams.setDescription((String) map.get("description"));
            calendarEventParams.setLocation((String) map.get("location"));
            return calendarEventParams;
        }
    }

    /**
     * Reply payload of NavigationFlutterApi.canGoBack, decoded by NavigationFlutterCodec under tag
     * 128; the Boolean is null when the key is absent.
     */
    public static class CanGoBackResult {
        private Boolean canGoBack;

        public Boolean getCanGoBack() {
            return this.canGoBack;
        }

        public void setCanGoBack(Boolean bool) {
            this.canGoBack = bool;
        }

        Map<String, Object> toMap() {
            HashMap hashMap = new HashMap();
            hashMap.put("canGoBack", this.canGoBack);
            return hashMap;
        }

        static CanGoBackResult fromMap(Map<String, Object> map) {
            CanGoBackResult canGoBackResult = new CanGoBackResult();
            canGoBackResult.setCanGoBack((Boolean) map.get("canGoBack"));
            return canGoBackResult;
        }
    }

    /**
     * Argument of refreshFlutterScreen; only NavigationFlutterCodec assigns it a tag, so it can be
     * encoded only on NavigationFlutterApi channels.
     */
    public static class CasTokenParams {
        private String casToken;

        public void setCasToken(String casToken) {
            this.casToken = casToken;
        }

        Map<String, Object> toMap() {
            HashMap hashMap = new HashMap();
            hashMap.put("casToken", this.casToken);
            return hashMap;
        }

        static CasTokenParams fromMap(Map<String, Object> map) {
            CasTokenParams casTokenParams = new CasTokenParams();
            casTokenParams.setCasToken((String) map.get("casToken"));
            return casTokenParams;
        }
    }

    /**
     * lat and lng are cast straight to Double in fromMap, unlike the calendar times, because the
     * standard codec decodes floating-point values as Double.
     */
    public static class MapsParams {
        private Double lat;
        private Double lng;
        private String name;

        public Double getLat() {
            return this.lat;
        }

        public Double getLng() {
            return this.lng;
        }

        public String getName() {
            return this.name;
        }

        public void setLat(Double d) {
            this.lat = d;
        }

        public void setLng(Double d) {
            this.lng = d;
        }

        public void setName(String name) {
            this.name = name;
        }

        Map<String, Object> toMap() {
            HashMap hashMap = new HashMap();
            hashMap.put("name", this.name);
            hashMap.put("lat", this.lat);
            hashMap.put("lng", this.lng);
            return hashMap;
        }

        static MapsParams fromMap(Map<String, Object> map) {
            MapsParams mapsParams = new MapsParams();
            mapsParams.setName((String) map.get("name"));
            mapsParams.setLat((Double) map.get("lat"));
            mapsParams.setLng((Double) map.get("lng"));
            return mapsParams;
        }
    }

    /**
     * Package-level entry point used by every NavigationHostApi handler; it delegates to the
     * private buildErrorMap, so the error layout is defined in one place.
     */
    static Map<String, Object> wrapError(Throwable th) {
        return buildErrorMap(th);
    }

    /**
     * Implemented by host code to serve the six requests Flutter can send. Each method receives an
     * already decoded, non-null params object and returns nothing, so every success reply carries
     * only a null result.
     */
    public interface NavigationHostApi {
        void addToCalendar(CalendarEventParams calendarEventParams);

        void launchMaps(MapsParams mapsParams);

        void loadBrowser(BrowserParams browserParams);

        void loadHostScreen(ScreenParams screenParams);

        void loadPdf(PdfParams pdfParams);

        void setNavigationContextParams(ToolbarParams toolbarParams);

        /**
         * Every channel registered in setUp uses this codec, since only it knows the tags of the
         * host-side params classes.
         */
        static MessageCodec<Object> getCodec() {
            return NavigationHostCodec.INSTANCE;
        }

        /**
         * Registers one channel per method under the name "dev.flutter.pigeon.NavigationHostApi."
         * followed by the method name. Passing null as the implementation clears all six handlers
         * instead. A second call with null therefore detaches the handlers set by an earlier call.
         */
        static void setUp(BinaryMessenger binaryMessenger, final NavigationHostApi navigationHostApi) {
            BasicMessageChannel basicMessageChannel = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.NavigationHostApi.loadBrowser", getCodec());
            if (navigationHostApi != null) {
                // Flutter sends the arguments as a list, and element 0 is the BrowserParams
                // already rebuilt by the codec from tag 133. A null argument is turned into a
                // NullPointerException, so it reaches the same catch as failures inside
                // loadBrowser.
                basicMessageChannel.setMessageHandler((message, reply) -> {
                    HashMap hashMap = new HashMap();
                    try {
                        BrowserParams browserParams = (BrowserParams) ((ArrayList) message).get(0);
                        if (browserParams == null) {
                            throw new NullPointerException("urlBrowserParamsArg unexpectedly null.");
                        }
                        navigationHostApi.loadBrowser(browserParams);
                        // Storing the key with a null value, rather than leaving the map empty,
                        // marks success; the error path uses the "error" key instead.
                        hashMap.put("result", null);
                    } catch (Error | RuntimeException e) {
                        hashMap.put("error", PigeonMessages.wrapError(e));
                    }
                    // reply is called once, after the try, on both the success and the error path.
                    reply.reply(hashMap);
                });
            } else {
                basicMessageChannel.setMessageHandler(null);
            }
            BasicMessageChannel basicMessageChannel2 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.NavigationHostApi.loadHostScreen", getCodec());
            if (navigationHostApi != null) {
                // Same pattern as loadBrowser; the ScreenParams argument is decoded from tag 131.
                basicMessageChannel2.setMessageHandler((message, reply) -> {
                    HashMap hashMap = new HashMap();
                    try {
                        ScreenParams screenParams = (ScreenParams) ((ArrayList) message).get(0);
                        if (screenParams == null) {
                            throw new NullPointerException("navigationScreenParamsArg unexpectedly null.");
                        }
                        navigationHostApi.loadHostScreen(screenParams);
                        hashMap.put("result", null);
                    } catch (Error | RuntimeException e) {
                        hashMap.put("error", PigeonMessages.wrapError(e));
                    }
                    reply.reply(hashMap);
                });
            } else {
                basicMessageChannel2.setMessageHandler(null);
            }
            BasicMessageChannel basicMessageChannel3 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.NavigationHostApi.setNavigationContextParams", getCodec());
            if (navigationHostApi != null) {
                // Same pattern; ToolbarParams arrives under tag 129.
                basicMessageChannel3.setMessageHandler((message, reply) -> {
                    HashMap hashMap = new HashMap();
                    try {
                        ToolbarParams toolbarParams = (ToolbarParams) ((ArrayList) message).get(0);
                        if (toolbarParams == null) {
                            throw new NullPointerException("navigationContextParamsArg unexpectedly null.");
                        }
                        navigationHostApi.setNavigationContextParams(toolbarParams);
                        hashMap.put("result", null);
                    } catch (Error | RuntimeException e) {
                        hashMap.put("error", PigeonMessages.wrapError(e));
                    }
                    reply.reply(hashMap);
                });
            } else {
                basicMessageChannel3.setMessageHandler(null);
            }
            BasicMessageChannel basicMessageChannel4 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.NavigationHostApi.loadPdf", getCodec());
            if (navigationHostApi != null) {
                // Same pattern; PdfParams arrives under tag 132.
                basicMessageChannel4.setMessageHandler((message, reply) -> {
                    HashMap hashMap = new HashMap();
                    try {
                        PdfParams pdfParams = (PdfParams) ((ArrayList) message).get(0);
                        if (pdfParams == null) {
                            throw new NullPointerException("pdfParamsArg unexpectedly null.");
                        }
                        navigationHostApi.loadPdf(pdfParams);
                        hashMap.put("result", null);
                    } catch (Error | RuntimeException e) {
                        hashMap.put("error", PigeonMessages.wrapError(e));
                    }
                    reply.reply(hashMap);
                });
            } else {
                basicMessageChannel4.setMessageHandler(null);
            }
            BasicMessageChannel basicMessageChannel5 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.NavigationHostApi.launchMaps", getCodec());
            if (navigationHostApi != null) {
                // Same pattern; MapsParams arrives under tag 130.
                basicMessageChannel5.setMessageHandler((message, reply) -> {
                    HashMap hashMap = new HashMap();
                    try {
                        MapsParams mapsParams = (MapsParams) ((ArrayList) message).get(0);
                        if (mapsParams == null) {
                            throw new NullPointerException("navigationMapsParamsArg unexpectedly null.");
                        }
                        navigationHostApi.launchMaps(mapsParams);
                        hashMap.put("result", null);
                    } catch (Error | RuntimeException e) {
                        hashMap.put("error", PigeonMessages.wrapError(e));
                    }
                    reply.reply(hashMap);
                });
            } else {
                basicMessageChannel5.setMessageHandler(null);
            }
            BasicMessageChannel basicMessageChannel6 = new BasicMessageChannel(binaryMessenger, "dev.flutter.pigeon.NavigationHostApi.addToCalendar", getCodec());
            if (navigationHostApi != null) {
                // Same pattern; CalendarEventParams arrives under tag 128, with its times already
                // widened to Long by fromMap.
                basicMessageChannel6.setMessageHandler((message, reply) -> {
                    HashMap hashMap = new HashMap();
                    try {
                        CalendarEventParams calendarEventParams = (CalendarEventParams) ((ArrayList) message).get(0);
                        if (calendarEventParams == null) {
                            throw new NullPointerException("eventParamsArg unexpectedly null.");
                        }
                        navigationHostApi.addToCalendar(calendarEventParams);
                        hashMap.put("result", null);
                    } catch (Error | RuntimeException e) {
                        hashMap.put("error", PigeonMessages.wrapError(e));
                    }
                    reply.reply(hashMap);
                });
            } else {
                basicMessageChannel6.setMessageHandler(null);
            }
        }
    }

    /**
     * The byte array is stored and returned by reference, and StandardMessageCodec sends a byte[]
     * as raw bytes rather than as a list of numbers.
     */
    public static class PdfParams {
        private byte[] bodyBytes;

        public byte[] getBodyBytes() {
            return this.bodyBytes;
        }

        public void setBodyBytes(byte[] bArr) {
            this.bodyBytes = bArr;
        }

        Map<String, Object> toMap() {
            HashMap hashMap = new HashMap();
            hashMap.put("bodyBytes", this.bodyBytes);
            return hashMap;
        }

        static PdfParams fromMap(Map<String, Object> map) {
            PdfParams pdfParams = new PdfParams();
            pdfParams.setBodyBytes((byte[]) map.get("bodyBytes"));
            return pdfParams;
        }
    }

    /**
     * Used in both directions: loadHostScreen receives it and loadFlutterScreen sends it. Both
     * codecs therefore register it, under tag 131 in the host codec and 130 in the Flutter codec.
     * data and userSession are raw Maps whose contents pass through untyped.
     */
    public static class ScreenParams {
        private Map data;
        private Map userSession;
        private String viewKey;

        public Map getData() {
            return this.data;
        }

        public String getViewKey() {
            return this.viewKey;
        }

        public void setData(Map map) {
            this.data = map;
        }

        public void setUserSession(Map map) {
            this.userSession = map;
        }

        public void setViewKey(String viewKey) {
            this.viewKey = viewKey;
        }

        Map<String, Object> toMap() {
            HashMap hashMap = new HashMap();
            hashMap.put("viewKey", this.viewKey);
            hashMap.put("userSession", this.userSession);
            hashMap.put("data", this.data);
            return hashMap;
        }

        static ScreenParams fromMap(Map<String, Object> map) {
            ScreenParams screenParams = new ScreenParams();
            screenParams.setViewKey((String) map.get("viewKey"));
            screenParams.setUserSession((Map) map.get("userSession"));
            screenParams.setData((Map) map.get("data"));
            return screenParams;
        }
    }

    /**
     * Argument of setNavigationContextParams, encoded under tag 129 by the host codec.
     */
    public static class ToolbarParams {
        private String toolbarTitle;

        public String getToolbarTitle() {
            return this.toolbarTitle;
        }

        public void setToolbarTitle(String toolbarTitle) {
            this.toolbarTitle = toolbarTitle;
        }

        Map<String, Object> toMap() {
            HashMap hashMap = new HashMap();
            hashMap.put("toolbarTitle", this.toolbarTitle);
            return hashMap;
        }

        static ToolbarParams fromMap(Map<String, Object> map) {
            ToolbarParams toolbarParams = new ToolbarParams();
            toolbarParams.setToolbarTitle((String) map.get("toolbarTitle"));
            return toolbarParams;
        }
    }

    /**
     * Builds the three-key error map: message from toString, code from the simple class name, and
     * details with the cause and the full stack trace. For example, a null argument to loadPdf
     * gives code "NullPointerException" and message "java.lang.NullPointerException: pdfParamsArg
     * unexpectedly null.".
     */
    private static Map<String, Object> buildErrorMap(Throwable th) {
        HashMap hashMap = new HashMap();
        hashMap.put("message", th.toString());
        hashMap.put("code", th.getClass().getSimpleName());
        // getCause() may return null, which string concatenation renders as the text "null".
        hashMap.put("details", "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
        return hashMap;
    }

    /**
     * Singleton codec for the host API; the private constructor leaves INSTANCE as the only
     * instance.
     */
    private static class NavigationHostCodec extends StandardMessageCodec {
        public static final NavigationHostCodec INSTANCE = new NavigationHostCodec();

        private NavigationHostCodec() {
        }

        // Type tags from 128 upwards mark the message classes of this API.
        @Override
        protected Object readValueOfType(byte b, ByteBuffer byteBuffer) {
            // Java bytes are signed, so the tag written as 128 is read back as -128, 129 as -127,
            // and so on up to 133 as -123. Each case reads the following map with readValue and
            // rebuilds its class from it. Unknown tags go to the standard decoding.
            switch (b) {
                case -128:
                    return CalendarEventParams.fromMap((Map) readValue(byteBuffer));
                case -127:
                    return ToolbarParams.fromMap((Map) readValue(byteBuffer));
                case -126:
                    return MapsParams.fromMap((Map) readValue(byteBuffer));
                case -125:
                    return ScreenParams.fromMap((Map) readValue(byteBuffer));
                case -124:
                    return PdfParams.fromMap((Map) readValue(byteBuffer));
                case -123:
                    return BrowserParams.fromMap((Map) readValue(byteBuffer));
                default:
                    return super.readValueOfType(b, byteBuffer);
            }
        }

        /**
         * Writes the tag byte, then the object's map, recursing into writeValue so the map itself
         * is encoded by the standard rules. The params classes are unrelated, so the order of the
         * checks does not matter, but each tag must match its case in readValueOfType.
         */
        @Override
        protected void writeValue(ByteArrayOutputStream byteArrayOutputStream, Object obj) {
            if (obj instanceof CalendarEventParams) {
                byteArrayOutputStream.write(128);
                writeValue(byteArrayOutputStream, ((CalendarEventParams) obj).toMap());
            } else if (obj instanceof ToolbarParams) {
                byteArrayOutputStream.write(129);
                writeValue(byteArrayOutputStream, ((ToolbarParams) obj).toMap());
            } else if (obj instanceof MapsParams) {
                byteArrayOutputStream.write(130);
                writeValue(byteArrayOutputStream, ((MapsParams) obj).toMap());
            } else if (obj instanceof ScreenParams) {
                byteArrayOutputStream.write(131);
                writeValue(byteArrayOutputStream, ((ScreenParams) obj).toMap());
            } else if (obj instanceof PdfParams) {
                byteArrayOutputStream.write(132);
                writeValue(byteArrayOutputStream, ((PdfParams) obj).toMap());
            } else if (obj instanceof BrowserParams) {
                byteArrayOutputStream.write(133);
                writeValue(byteArrayOutputStream, ((BrowserParams) obj).toMap());
            } else {
                // Anything else, including CanGoBackResult and CasTokenParams, falls to
                // StandardMessageCodec, which accepts only its built-in types.
                super.writeValue(byteArrayOutputStream, obj);
            }
        }
    }

    /**
     * Sends calls from host code to Flutter. It holds only the messenger and builds a new
     * BasicMessageChannel on each call, so no other state carries over between calls.
     */
    public static class NavigationFlutterApi {
        private final BinaryMessenger binaryMessenger;

        public NavigationFlutterApi(BinaryMessenger binaryMessenger) {
            this.binaryMessenger = binaryMessenger;
        }

        static MessageCodec<Object> getCodec() {
            return NavigationFlutterCodec.INSTANCE;
        }

        public void canGoBack(final Reply<CanGoBackResult> reply) {
            // Sends a null message because the call takes no arguments, and casts the decoded
            // reply to CanGoBackResult before handing it to the callback.
            new BasicMessageChannel(this.binaryMessenger, "dev.flutter.pigeon.NavigationFlutterApi.canGoBack", getCodec()).send(null, obj -> reply.reply((CanGoBackResult) obj));
        }

        public void loadFlutterScreen(ScreenParams screenParams, final Reply<Void> reply) {
            // The single argument is wrapped in a one-element list, the same layout the host
            // handlers above read with get(0). The reply payload is ignored and the callback
            // receives null.
            new BasicMessageChannel(this.binaryMessenger, "dev.flutter.pigeon.NavigationFlutterApi.loadFlutterScreen", getCodec()).send(new ArrayList(Arrays.asList(screenParams)), obj -> reply.reply(null));
        }

        public void refreshFlutterScreen(CasTokenParams casTokenParams, final Reply<Void> reply) {
            // Same layout as loadFlutterScreen; CasTokenParams is encoded under tag 129 by
            // NavigationFlutterCodec.
            new BasicMessageChannel(this.binaryMessenger, "dev.flutter.pigeon.NavigationFlutterApi.refreshFlutterScreen", getCodec()).send(new ArrayList(Arrays.asList(casTokenParams)), obj -> reply.reply(null));
        }

        /**
         * Callback that receives the asynchronous result of each send.
         */
        public interface Reply<T> {
            void reply(T t);
        }
    }

    /**
     * Tag table for NavigationFlutterApi: 128 for CanGoBackResult, 129 for CasTokenParams and 130
     * for ScreenParams, kept separate from the host codec's table.
     */
    private static class NavigationFlutterCodec extends StandardMessageCodec {
        public static final NavigationFlutterCodec INSTANCE = new NavigationFlutterCodec();

        private NavigationFlutterCodec() {
        }

        // Type tags from 128 upwards mark the message classes of this API.
        @Override
        protected Object readValueOfType(byte b, ByteBuffer byteBuffer) {
            // As in the host codec, the written tags 128 to 130 arrive as the signed bytes -128 to
            // -126.
            if (b == -128) {
                return CanGoBackResult.fromMap((Map) readValue(byteBuffer));
            }
            if (b == -127) {
                return CasTokenParams.fromMap((Map) readValue(byteBuffer));
            }
            if (b == -126) {
                return ScreenParams.fromMap((Map) readValue(byteBuffer));
            }
            return super.readValueOfType(b, byteBuffer);
        }

        @Override
        protected void writeValue(ByteArrayOutputStream byteArrayOutputStream, Object obj) {
            if (obj instanceof CanGoBackResult) {
                byteArrayOutputStream.write(128);
                writeValue(byteArrayOutputStream, ((CanGoBackResult) obj).toMap());
            } else if (obj instanceof CasTokenParams) {
                byteArrayOutputStream.write(129);
                writeValue(byteArrayOutputStream, ((CasTokenParams) obj).toMap());
            } else if (obj instanceof ScreenParams) {
                byteArrayOutputStream.write(130);
                writeValue(byteArrayOutputStream, ((ScreenParams) obj).toMap());
            } else {
                // BrowserParams, PdfParams and the other host-only classes have no tag here, so
                // they fall to the standard encoder.
                super.writeValue(byteArrayOutputStream, obj);
            }
        }
    }
}

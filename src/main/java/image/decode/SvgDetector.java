package image.decode;

import image.source.DecodeUtil;
import image.util.SourceSearch;

import okio.BufferedSource;
import okio.ByteString;

public abstract class SvgDetector {
    private static final ByteString svgMarker = ByteString.Companion.encodeUtf8("<svg");
    private static final ByteString tagOpen = ByteString.Companion.encodeUtf8("<");

    // The source must start with '<' and hold an "<svg" tag within its first 1024 bytes
    public static final boolean isSvg(DecodeUtil options, BufferedSource source) {
        // rangeEquals reads without consuming. A leading byte-order mark or whitespace fails the
        // first check.
        return source.rangeEquals(0L, tagOpen) &&
                SourceSearch.indexOf(source, svgMarker, 0L, 1024L) != -1L;
    }
}

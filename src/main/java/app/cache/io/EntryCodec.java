/*
 * Serializes a cache entry as newline-terminated text lines and parses it back. writeEntry emits
 * the status code, the response time, the received time, a header count, then one name:value line
 * per header value. readEntry consumes lines in that same order, so the two methods must change
 * together.
 */
package app.cache.io;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.headers.HeadersBuilder;
import app.util.lazy.HeaderLines;

public final class EntryCodec {
    public static final EntryCodec instance = new EntryCodec();
    public final CacheEntry readEntry(okio.BufferedSource source) throws java.io.IOException {
        // readUtf8LineStrict throws EOFException when the source ends before a newline, so a
        // truncated entry fails instead of giving partial data.
        int statusCode = Integer.parseInt(source.readUtf8LineStrict());
        long responseMillis = Long.parseLong(source.readUtf8LineStrict());
        long receivedResponseMillis = Long.parseLong(source.readUtf8LineStrict());
        HeadersBuilder headersBuilder = new HeadersBuilder();
        // This count drives the loop below; a value of zero or less reads no header lines.
        int headerSize = Integer.parseInt(source.readUtf8LineStrict());
        for (int i = 0; i < headerSize; i++) {
            HeaderLines.append(headersBuilder, source.readUtf8LineStrict());
        }
        return new CacheEntry(statusCode, responseMillis, receivedResponseMillis, headersBuilder.build(), null, null, 48, null);
    }

    public final void writeEntry(CacheEntry value, okio.BufferedSink sink) throws java.io.IOException {
        sink.writeDecimalLong(value.getStatusCode()).writeByte(10);
        sink.writeDecimalLong(value.getResponseMillis()).writeByte(10);
        sink.writeDecimalLong(value.getReceivedResponseMillis()).writeByte(10);
        Set headersSet = value.getHeaders().asMap().entrySet();
        // Counts values, not names: two names holding one and two values give 3, matching the
        // three lines the loop below writes.
        int size = 0;
        Iterator iterator = headersSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            size += ((List) entry.getValue()).size();
        }
        sink.writeDecimalLong(size).writeByte(10);
        // A fresh iterator is needed because the counting loop used up the first one.
        iterator = headersSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Iterator iterator2 = ((Iterable) entry.getValue()).iterator();
            while (iterator2.hasNext()) {
                String headerValue = (String) iterator2.next();
                sink.writeUtf8((String) entry.getKey()).writeUtf8(":").writeUtf8(headerValue).writeByte(10);
            }
        }
    }

    private EntryCodec() {
    }
}

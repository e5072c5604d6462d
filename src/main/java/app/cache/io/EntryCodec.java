package app.cache.io;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.headers.HeadersBuilder;
import app.util.lazy.HeaderLines;

public final class EntryCodec {
    public static final EntryCodec instance = new EntryCodec();
    /**
     * Reads the layout writeEntry produces: status code, response millis, received millis, header
     * count, then one name:value line per value.
     */
    public final CacheEntry readEntry(okio.g source) {
        // A malformed number throws NumberFormatException and the entry is not read.
        int statusCode = Integer.parseInt(source.S());
        long responseMillis = Long.parseLong(source.S());
        long receivedResponseMillis = Long.parseLong(source.S());
        HeadersBuilder headersBuilder = new HeadersBuilder();
        // The count is of values, not names, so a name with two values takes two lines.
        int headerSize = Integer.parseInt(source.S());
        for (int i = 0; i < headerSize; i++) {
            HeaderLines.append(headersBuilder, source.S());
        }
        return new CacheEntry(statusCode, responseMillis, receivedResponseMillis, headersBuilder.build(), null, null, 48, null);
    }

    public final void writeEntry(CacheEntry value, okio.f sink) {
        sink.c0(value.getStatusCode()).writeByte(10);
        sink.c0(value.getResponseMillis()).writeByte(10);
        sink.c0(value.getReceivedResponseMillis()).writeByte(10);
        Set headersSet = value.getHeaders().asMap().entrySet();
        // The first pass counts every value so the total can be written before the header lines;
        // {A:[1,2], B:[3]} gives 3.
        int size = 0;
        Iterator iterator = headersSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            size += ((List) entry.getValue()).size();
        }
        sink.c0(size).writeByte(10);
        iterator = headersSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Iterator iterator2 = ((Iterable) entry.getValue()).iterator();
            while (iterator2.hasNext()) {
                String headerValue = (String) iterator2.next();
                // Each value must not contain a newline, because every header is read back as a
                // single line.
                sink.H((String) entry.getKey()).H(":").H(headerValue).writeByte(10);
            }
        }
    }

    private EntryCodec() {
    }
}

/*
 * Finds an image's type, or an int answer, by offering one source to each ImageHeaderParser in
 * list order and returning the first answer that is not a miss: -1 for ints, UNKNOWN for types.
 * Each result kind has three public entry points, taking a ParcelFileDescriptorRewinder, an
 * InputStream or a ByteBuffer. Each entry point wraps its per-parser call and a cleanup step, run
 * in a finally block, in a g or h callback, and d or h runs the loop. A null stream or buffer, or
 * an empty list, yields the miss value. An IOException from a parser stops the loop and
 * propagates.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import o7.b;

import u7.x_2;

public abstract class a_2 {

    /**
     * Every parser gets its own new FileInputStream over the rewinder's descriptor, wrapped in x_2
     * with the pool, so no stream object is shared between parsers.
     */
    public static int a(List<ImageHeaderParser> list, ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, b pool) throws IOException {
        return d(list, new g() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                // Starts null so the finally block skips e() when building the stream throws.
                x_2 is = null;
                try {
                    is = new x_2(new FileInputStream(parcelFileDescriptorRewinder.b().getFileDescriptor()), pool);
                    return imageHeaderParser.d(is, pool);
                } finally {
                    if (is != null) {
                        is.e();
                    }
                    // The rewinder's b() runs again after each parser, whether the parse returned
                    // or threw; its result is not used here.
                    parcelFileDescriptorRewinder.b();
                }
            }
        });
    }

    public static int b(List<ImageHeaderParser> list, InputStream inputStream, b pool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // A stream that already supports mark is used directly; any other stream is wrapped in x_2
        // so mark and reset can be called.
        InputStream markableStream = inputStream.markSupported() ? inputStream : new x_2(inputStream, pool);
        // Marks once before the loop with a read limit of 5242880 bytes (5 MiB); each parser's
        // reset returns to this point, so every parser starts reading from the same place.
        markableStream.mark(5242880);
        final InputStream streamToParse = markableStream;
        return d(list, new g() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.d(streamToParse, pool);
                } finally {
                    // Runs on return and on throw, so the stream is back at the mark before the
                    // next parser or the caller sees it.
                    streamToParse.reset();
                }
            }
        });
    }

    public static int c(List<ImageHeaderParser> list, ByteBuffer byteBuffer, b pool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.a(byteBuffer, pool);
                } finally {
                    // Runs after each parser, on return or throw, before the next parser receives
                    // the same buffer object.
                    h8.a_2.d(byteBuffer);
                }
            }
        });
    }

    private interface g {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * The size is read once, so the list must not change during the loop. Example: parsers
     * answering -1, 3 and 7 give 3, and the third parser is never called.
     */
    private static int d(List<ImageHeaderParser> list, g intParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = intParser.a(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> list, ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, b pool) throws IOException {
        return h(list, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                x_2 is = null;
                try {
                    is = new x_2(new FileInputStream(parcelFileDescriptorRewinder.b().getFileDescriptor()), pool);
                    return imageHeaderParser.c(is);
                } finally {
                    if (is != null) {
                        is.e();
                    }
                    parcelFileDescriptorRewinder.b();
                }
            }
        });
    }

    /**
     * A null stream gives UNKNOWN without calling any parser; otherwise the mark and reset steps
     * match b, asking each parser's c.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> list, InputStream inputStream, b pool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream markableStream = inputStream.markSupported() ? inputStream : new x_2(inputStream, pool);
        markableStream.mark(5242880);
        final InputStream streamToParse = markableStream;
        return h(list, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.c(streamToParse);
                } finally {
                    streamToParse.reset();
                }
            }
        });
    }

    /**
     * Unlike the other entry points this one takes no pool, and each parser's b gets only the
     * buffer.
     */
    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(list, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.b(byteBuffer);
                } finally {
                    h8.a_2.d(byteBuffer);
                }
            }
        });
    }

    private interface h {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Example: a first parser answering UNKNOWN and a second answering a known type gives that
     * type, and no later parser is called.
     */
    private static ImageHeaderParser.ImageType h(List<ImageHeaderParser> list, h typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parse = typeParser.a(list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}

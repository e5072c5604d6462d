/*
 * Wraps a non-null byte array as a Resource whose size is the array length, handing out the same
 * array on every get.
 */
package app.glide.data;

import h8.Preconditions;

import n7.Resource;

public class ByteArrayResource implements Resource {
    private final byte[] bytes;

    public ByteArrayResource(byte[] data) {
        this.bytes = (byte[]) Preconditions.checkNotNull(data);
    }

    @Override // n7.Resource
    public Class getResourceClass() {
        return byte[].class;
    }

    @Override // n7.Resource
    public byte[] get() {
        return this.bytes;
    }

    @Override // n7.Resource
    public int getSize() {
        return this.bytes.length;
    }

    /**
     * Nothing is released here, so the array stays referenced.
     */
    @Override // n7.Resource
    public void recycle() {
    }
}

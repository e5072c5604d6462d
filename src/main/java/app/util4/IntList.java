/*
 * Growable list of primitive ints backed by an array that at least doubles when it runs out of
 * room.
 */
package app.util4;

import java.util.Arrays;

/**
 * List of integers using only Java primitives.
 */
public class IntList {

    private int size = 0;
    private int[] data;

    public IntList(int initialCapacity) {
        data = new int[initialCapacity];
    }

    public void add(int n) {
        // Grows before writing, so data[size] is always in range.
        ensureCapacity(size + 1);
        data[size] = n;
        size++;
    }

    public void ensureCapacity(int capacity) {
        if (capacity <= data.length) return;
        // Doubling keeps appends amortized constant; with capacity 0, doubling gives 0, so the
        // requested capacity wins.
        int newCapacity = Math.max(capacity, data.length * 2);
        data = Arrays.copyOf(data, newCapacity);
    }

    public int[] toArray() {
        int[] array = new int[size];
        // Copies only the first size slots, so unused capacity never reaches the result.
        System.arraycopy(data, 0, array, 0, size);
        return array;
    }

}

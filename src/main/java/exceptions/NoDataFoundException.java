/*
 * A checked exception for data that was not found while no web-service call was made. It carries
 * two flags that equals, hashCode and toString all use; the fixed message plays no part in
 * equality.
 */
package exceptions;

public final class NoDataFoundException extends Exception {
    private final boolean invokeWebServiceIfNeeded;
    private final boolean needRefresh;

    public NoDataFoundException(boolean invokeWebServiceIfNeeded, boolean needRefresh) {
        super("No data were found and WS were not called!");
        this.invokeWebServiceIfNeeded = invokeWebServiceIfNeeded;
        this.needRefresh = needRefresh;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof NoDataFoundException)) return false;
        final NoDataFoundException other = (NoDataFoundException) o;
        if (this.invokeWebServiceIfNeeded != other.invokeWebServiceIfNeeded) return false;
        if (this.needRefresh != other.needRefresh) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Computed as 31 times the first flag's hash plus the second's; for true and false that is
        // 1231*31+1237 = 39398.
        return Boolean.hashCode(this.invokeWebServiceIfNeeded) * 31 + Boolean.hashCode(this.needRefresh);
    }

    @Override
    public String toString() {
        return "NoDataFoundException(invokeWebServiceIfNeeded=" + this.invokeWebServiceIfNeeded + ", needRefresh=" + this.needRefresh + ")";
    }
}

/*
 * Fetch states, each with an int code in pvalue: error is -1 and the others run from 0 to 4.
 */
package app.navigation2;

public enum FetchState {
    unset(0),
    set_from_cache(1),
    fetching(2),
    updating(3),
    up_to_date(4),
    error(-1);

    public final int pvalue;

    FetchState(int pvalue) {
        this.pvalue = pvalue;
    }
}

/*
 * Three load states, LOADING, LOADED and ERROR, with no data attached.
 */
package app.loading;

public enum LoadState {
    LOADING,
    LOADED,
    ERROR;
}

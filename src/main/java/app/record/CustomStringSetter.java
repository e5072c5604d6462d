/*
 * Callback that receives a single custom string value.
 */
package app.record;

public interface CustomStringSetter {
    void setCustomString1(String str);
}

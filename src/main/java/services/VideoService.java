/*
 * ServiceProvider subtype with a nested Source enum of two constants, including NONE.
 */
package services;

public interface VideoService extends ServiceProvider {
    public static enum Source {
        NONE,
        YOUTUBE;
    }

}

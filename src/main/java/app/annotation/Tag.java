/*
 * Declares an element-free annotation whose retention falls back to CLASS.
 */
package app.annotation;

public @interface Tag {

}

/*
 * Declares one callback, onBreadcrumb, that receives a Breadcrumb object.
 */
package app.breadcrumbs;

public interface BreadcrumbHandler {
    void onBreadcrumb(Breadcrumb breadcrumb);
}

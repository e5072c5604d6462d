/*
 * Ignores the breadcrumb's contents and logs one fixed message through the shared Reporter
 * instance.
 */
package app.breadcrumbs;

import app.process.Reporter;

public class LoggingBreadcrumbHandler implements BreadcrumbHandler {
    @Override
    public void onBreadcrumb(Breadcrumb breadcrumb) {
        Reporter.getInstance().log("Could not register handler for breadcrumbs events.");
    }
}

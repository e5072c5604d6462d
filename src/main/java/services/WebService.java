package services;

/**
 * A ServiceProvider of a web page step, the one that WebSession runs in the app's WebView.
 */
public interface WebService extends ServiceProvider {
}

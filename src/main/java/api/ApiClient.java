package api;

/**
 * A client of a Play services API, as built by WidgetSupport.buildClient.
 */
public interface ApiClient {
}

package api;

/**
 * Told when an API client connects.
 */
public interface ConnectedCallbacks {
}

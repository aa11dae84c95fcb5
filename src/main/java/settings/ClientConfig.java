package settings;

/**
 * Settings an API client is built with.
 */
public class ClientConfig {
}

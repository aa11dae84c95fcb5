package connection;

import api.ConnectedCallbacks;
import api.FailureListener;

/**
 * The one callbacks type buildClient accepts: both the connected and the failure callbacks.
 */
public class ConnectionBridge implements ConnectedCallbacks, FailureListener {
}

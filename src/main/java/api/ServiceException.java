/*
 * A checked exception that keeps the failing Status for the catcher to inspect; its message is
 * built from the status's g field.
 */
package api;

import com.google.android.gms.common.api.Status;

/**
 * A failed Play services call, keeping the status it failed with.
 */
public class ServiceException extends Exception {
    public final Status status;

    public ServiceException(Status status) {
        super("Status code " + status.g);
        this.status = status;
    }
}

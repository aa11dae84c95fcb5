/*
 * Marks a failed call whose Status the user can act on; it adds nothing to ServiceException beyond
 * its type, so catch it before ServiceException.
 */
package api;

import com.google.android.gms.common.api.Status;

/**
 * A failure the user can resolve through the status's resolution intent.
 */
public class ResolvableException extends ServiceException {
    public ResolvableException(Status status) {
        super(status);
    }
}

package com.ralvoza.travelguide.controls.droidfu;

/**
 * An exception reporting an error in an asynchronous computation.
 */
public class AsynchronousComputationException extends ComputationException {

    private static final long serialVersionUID = 0L;

    /**
     * Wraps the failure from the background work as its cause.
     */
    public AsynchronousComputationException(final Throwable cause) {
        super(cause);
    }
    
}

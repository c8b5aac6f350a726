package com.ralvoza.travelguide.controls.droidfu;

/**
 * An exception reporting an error in a computation.
 */
public class ComputationException extends RuntimeException {

    private static final long serialVersionUID = 0L;

    /**
     * Unchecked, so callers need not declare it; keeps the original failure.
     */
    public ComputationException(final Throwable cause) {
        super(cause);
    }

}

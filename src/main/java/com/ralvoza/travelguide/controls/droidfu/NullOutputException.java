/*
 * A NullPointerException subtype, visible only in its package, that carries just a message.
 */
package com.ralvoza.travelguide.controls.droidfu;

class NullOutputException extends NullPointerException {
    
    private static final long serialVersionUID = 0L;
    
    public NullOutputException(final String message) {
        super(message);
    }
    
}

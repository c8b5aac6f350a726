/*
 * Shares one string constant, XMLNS, with every implementing type.
 */
package com.ralvoza.travelguide.controls.droidfu;

public interface DroidFu {
    
    public final static String XMLNS = "http://github.com/droidfu/schema";
    
}

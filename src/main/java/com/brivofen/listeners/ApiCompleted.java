/*
 * An empty marker interface; it declares no methods to implement.
 */
package com.brivofen.listeners;

public interface ApiCompleted {
}

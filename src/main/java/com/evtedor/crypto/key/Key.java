/*
 * Empty marker interface for the key objects the key factories return.
 */
package com.evtedor.crypto.key;

public interface Key {
}

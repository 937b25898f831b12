/*
 * Receives the result map of a finished LocationAsync lookup, on the handler's thread.
 */
package com.VelreVia.location;

public interface OnLocationCompleteListener {
    void onLocationComplete(LocationAsync loc, Object obj);
}

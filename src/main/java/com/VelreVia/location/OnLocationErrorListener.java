/*
 * Receives the exception that ended a LocationAsync lookup instead of a result.
 */
package com.VelreVia.location;

public interface OnLocationErrorListener {
    void onLocationError(LocationAsync loc, Exception ex);
}

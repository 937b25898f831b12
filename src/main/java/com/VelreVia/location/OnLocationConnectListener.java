/*
 * Called when a LocationAsync worker thread begins its lookup, before any result.
 */
package com.VelreVia.location;

public interface OnLocationConnectListener {
    void onLocationConnect(LocationAsync loc);
}

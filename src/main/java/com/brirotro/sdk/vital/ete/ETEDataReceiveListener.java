/*
 * Receives each ETEResult published when analysis enters a new five-second window.
 */
package com.brirotro.sdk.vital.ete;

public interface ETEDataReceiveListener {

    void onETEResultUpdated(ETEResult result);
}

package com.brirotro.sdk.vital.ete;

import com.brirotro.sdk.model.SampleData;

/**
 * Common operations of the facade and the implementation.
 */
public interface ETEOperation {

    /**
     * reset ete parameters
     */
    void reset();

    /**
     * set ete parameters
     *
     * @param parameters ete parameters
     * @return result code ,please {@link ETECode}
     */
    int setETEParameters(ETEParameter parameters);

    /**
     * register listener for ete result
     *
     * @param listener receives ete results
     */
    void registerETEDataReceiveListener(ETEDataReceiveListener listener);

    /**
     * unregister listener
     */
    void unregisterETEDataReceiveListener();

    /**
     * analyzer data input
     *
     * @return result code ,please {@link ETECode}
     */
    int analyzerData(SampleData sampleData);

    /**
     * get ete engine version
     *
     * @return ete version,if return null ,maybe native lib not supported
     */
    String getETEVersion();
}

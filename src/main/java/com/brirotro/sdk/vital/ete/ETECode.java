package com.brirotro.sdk.vital.ete;

/**
 * Result codes returned by the analyzer calls; callers compare against these values.
 */
public interface ETECode {

    /**
     * ete operation failure code
     */
    int FAILURE = 0;
    /**
     * ete operation success code
     */
    int SUCCESS = 1;

}

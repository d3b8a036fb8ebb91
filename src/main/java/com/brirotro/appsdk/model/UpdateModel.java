package com.brirotro.appsdk.model;

/**
 * Data of the app update check: where to download the new version.
 */
public class UpdateModel {

    public String url;

    public String getUrl() {
        return url;
    }
}

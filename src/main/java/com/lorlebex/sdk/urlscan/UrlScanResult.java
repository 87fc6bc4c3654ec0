package com.lorlebex.sdk.urlscan;

import com.lorlebex.sdk.data.Result;

import java.util.List;

/**
 * Scan outcome carrying per-URL results on top of the base Result fields. urls stays null until
 * setUrls is called.
 */
public class UrlScanResult extends Result {
    public List<UrlInfo> urls;

    /**
     * Gets urls.
     *
     * @return the urls
     */
    public List<UrlInfo> getUrls() {
        return urls;
    }

    /**
     * This method is used to set the list of urls.
     */
    public void setUrls(List<UrlInfo> urls) {
        this.urls = urls;
    }
}

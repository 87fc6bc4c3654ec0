package com.dorroto.sdk.amberadsdk.ad.listener.core.extra;

/**
 * Something that holds resources until destroy is called.
 */
public interface IResourceReference {

    void destroy();
}

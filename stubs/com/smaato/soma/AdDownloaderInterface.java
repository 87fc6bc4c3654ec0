package com.smaato.soma;

/**
 * Stand-in for Smaato's AdDownloaderInterface (outside code): what fetched a banner.
 */
public interface AdDownloaderInterface {
}

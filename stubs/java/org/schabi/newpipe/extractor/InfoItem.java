package org.schabi.newpipe.extractor;

/**
 * Stand-in for NewPipe Extractor: only the kinds of info that the app caches.
 */
public abstract class InfoItem {

    public enum InfoType {
        STREAM
    }
}

package org.schabi.newpipe.extractor;

/**
 * Stand-in for NewPipe Extractor (served by no registry here): what an extractor read from one url.
 */
public abstract class Info {
}

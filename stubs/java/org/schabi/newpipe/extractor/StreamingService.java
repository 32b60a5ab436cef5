package org.schabi.newpipe.extractor;

/**
 * Stand-in for NewPipe Extractor: a site that streams are read from, known by its id.
 */
public class StreamingService {

    private final int serviceId;

    /**
     * NewPipe Extractor's constructor also takes a name and media capabilities.
     */
    public StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceId() {
        return serviceId;
    }
}

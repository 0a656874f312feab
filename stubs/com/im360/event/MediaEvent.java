/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * A change in the media's load state or its end. getEventId() is the index in EventId.
 */
package com.im360.event;

public class MediaEvent extends Event {

    public enum EventId {
        MEDIA_LOAD_INITIATED, MEDIA_LOADED, MEDIA_ERROR, MEDIA_ENDED
    }

    private final EventId eventId;

    public MediaEvent(EventId eventId) {
        this.eventId = eventId;
    }

    @Override
    public int getEventId() {
        return eventId.ordinal();
    }

    @Override
    public String toString() {
        return "MediaEvent " + eventId;
    }
}

/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * The play time moved, or buffering started at a new time. getEventId() is the index in EventId.
 */
package com.im360.event;

public class TimeChangeEvent extends Event {

    public enum EventId {
        TIME_CHANGED, BUFFERED_START_TIME_CHANGED
    }

    private final EventId eventId;
    private final float time;

    public TimeChangeEvent(EventId eventId, float time) {
        this.eventId = eventId;
        this.time = time;
    }

    @Override
    public int getEventId() {
        return eventId.ordinal();
    }

    /** The scene's time, in seconds, when the event was raised. */
    public float getTime() {
        return time;
    }
}

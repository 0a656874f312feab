/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * An event a scene raises; subclasses say which.
 */
package com.im360.event;

public abstract class Event {

    /** The index of the event in its class's EventId enum (declaration order). */
    public abstract int getEventId();
}

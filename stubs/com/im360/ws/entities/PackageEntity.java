/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * A catalogue package of videos; the stand-in has no catalogue service to fill one.
 */
package com.im360.ws.entities;

public class PackageEntity {
}

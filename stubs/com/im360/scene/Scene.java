/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * What a player shows.
 */
package com.im360.scene;

public abstract class Scene {
}

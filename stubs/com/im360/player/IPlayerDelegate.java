/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * What a player tells its owner: the view is ready to load media, a frame was drawn, the player
 * was destroyed. All are called on the main thread.
 */
package com.im360.player;

public interface IPlayerDelegate {

    void onPlayerInitialized();

    void onPlayerRender();

    void onPlayerDestroy();
}

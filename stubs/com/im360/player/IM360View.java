/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * The 360 view: black, turned by dragging (yaw and pitch, in degrees). Once attached to a window
 * (the real one's GL surface is then ready) it tells the player's delegate onPlayerInitialized(),
 * on the main looper. pause()/stop() hold playback and resume() lets it go on; destroy() releases
 * the scene and tells the delegate onPlayerDestroy().
 */
package com.im360.player;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class IM360View extends View {

    private final Player player = new Player();
    private boolean initialized;
    private boolean destroyed;
    private float yaw;
    private float pitch;
    private float lastX;
    private float lastY;

    public IM360View(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialized && !destroyed && player.getPlayerDelegate() != null) {
                    initialized = true;
                    player.getPlayerDelegate().onPlayerInitialized();
                }
            }
        });
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public void stop() {
        player.pause();
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            player.destroy();
        }
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float density = getResources().getDisplayMetrics().density;
            yaw = ((yaw - (event.getX() - lastX) / (4 * density)) % 360 + 360) % 360;
            pitch = Math.max(-90, Math.min(90, pitch + (event.getY() - lastY) / (4 * density)));
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}

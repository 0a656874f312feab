/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * Loads media into a BasicScene (see there for the clock and the events) and passes the view's
 * pause and resume on to it. The load methods answer whether a load was started; the stand-in
 * has no im360 web service, so sources by id and catalogue packages can't be had.
 */
package com.im360.player;

import android.text.TextUtils;

import com.im360.scene.BasicScene;
import com.im360.scene.Scene;
import com.im360.ws.entities.PackageEntity;
import com.im360.ws.entities.VideoEntity;

public class Player {

    public enum ViewMode {
        STANDARD, SIDE_BY_SIDE_3D
    }

    private IPlayerDelegate delegate;
    private BasicScene scene;
    private ViewMode viewMode = ViewMode.STANDARD;
    private boolean held;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (delegate != null) {
                delegate.onPlayerRender();
            }
        }
    };

    Player() {
    }

    public void setPlayerDelegate(IPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    IPlayerDelegate getPlayerDelegate() {
        return delegate;
    }

    public boolean loadMedia(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (scene != null) {
            scene.release();
        }
        scene = new BasicScene();
        scene.setFrameCallback(frame);
        scene.hold(held);
        scene.load(path);
        return true;
    }

    public boolean loadVideo(VideoEntity video) {
        return video != null && loadMedia(video.getVideoUrl());
    }

    /** No catalogue service: a package can't be loaded. */
    public boolean loadPackage(PackageEntity thePackage) {
        return false;
    }

    /** No im360 web service to resolve a source id: it can't be loaded. */
    public boolean loadSourceById(long sourceId) {
        return false;
    }

    public Scene getScene() {
        return scene;
    }

    public void setViewMode(ViewMode mode) {
        viewMode = mode;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void pause() {
        held = true;
        if (scene != null) {
            scene.hold(true);
        }
    }

    public void resume() {
        held = false;
        if (scene != null) {
            scene.hold(false);
        }
    }

    void destroy() {
        if (scene != null) {
            scene.release();
        }
        if (delegate != null) {
            delegate.onPlayerDestroy();
        }
    }
}

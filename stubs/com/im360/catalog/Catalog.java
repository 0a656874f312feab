/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * The catalogue of packages the im360 web service offers; the stand-in has no such service, so it
 * knows no package.
 */
package com.im360.catalog;

import com.im360.ws.entities.PackageEntity;

public final class Catalog {

    private static final Catalog INSTANCE = new Catalog();

    private Catalog() {
    }

    public static Catalog instance() {
        return INSTANCE;
    }

    /** The package with this id, or null: none is known. */
    public PackageEntity getPackage(long packageId) {
        return null;
    }
}

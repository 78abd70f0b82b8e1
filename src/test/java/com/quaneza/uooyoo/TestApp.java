package com.quaneza.uooyoo;

import com.quaneza.uooyoo.globle.App;

import java.io.File;
import java.io.IOException;

import site.SiteServer;

/**
 * The host's side of the app under Robolectric: starts the site stand-in once per JVM, and gives
 * SoLoader (started by Fresco) the nativeLibraryDir that a device would set.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        try {
            SiteServer.start("stubs/site-data.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        File lib = new File(getFilesDir(), "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        super.onCreate();
    }
}

/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.quaneza.uooyoo;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.quaneza.uooyoo.permission.JPUSH_MESSAGE";
    }
}

/*
 * Holds the app's custom push permission name as a string constant.
 */
package com.zj.ydy;

public final class Manifest {
    
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.zj.ydy.permission.MIPUSH_RECEIVE";
    }
}

/*
 * Exposes the app's JPUSH_MESSAGE permission name as a compile-time String constant.
 */
package com.dravolin.Rabbit_Smash.en;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String JPUSH_MESSAGE = "com.dravolin.Rabbit_Smash.en.permission.JPUSH_MESSAGE";
  }
}

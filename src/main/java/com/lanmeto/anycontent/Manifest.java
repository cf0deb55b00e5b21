/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.lanmeto.anycontent;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lanmeto.anycontent.permission.JPUSH_MESSAGE";
  }
}

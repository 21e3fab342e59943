/*
 * Holds three permission-name strings as constants in a nested permission class, laid out like
 * Android's own Manifest.permission.
 */
package com.ixnovan.impian;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "com.google.android.c2dm.permission.C2D_MESSAGE";
    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String RECEIVE_SMS = "android.permission.RECEIVE_SMS";
  }
}

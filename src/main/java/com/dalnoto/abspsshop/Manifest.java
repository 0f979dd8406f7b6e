package com.dalnoto.abspsshop;

public final class Manifest {
  /**
   * Permission names are compared as exact strings, so each must match its manifest declaration
   * character for character.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dalnoto.abspsshop.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.dalnoto.abspsshop.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.dalnoto.abspsshop.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.dalnoto.abspsshop.permission.PROCESS_PUSH_MSG";
    public static final String abspsshop = "getui.permission.GetuiService.com.dalnoto.abspsshop";
  }
}

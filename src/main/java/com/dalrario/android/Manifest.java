package com.dalrario.android;

public final class Manifest {
  public static final class permission {
    /**
     * Permission named after the app package, used for cloud-to-device messages.
     */
    public static final String C2D_MESSAGE = "com.dalrario.android.permission.C2D_MESSAGE";
  }
}

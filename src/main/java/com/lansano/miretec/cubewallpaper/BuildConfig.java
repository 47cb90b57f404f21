package com.lansano.miretec.cubewallpaper;

public final class BuildConfig
{
  public static final boolean DEBUG = false;
}

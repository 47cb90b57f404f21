package com.lansano.miretec.cubewallpaper;

/**
 * Plain data holder whose fields are read and written directly.
 */
final class Star {
    /** Position of this star */
    float x;
    float y;
    float z;
    /** RGB components of this star */
    float r;
    float g;
    float b;
}

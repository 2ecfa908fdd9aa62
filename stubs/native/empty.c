/*
 * Stand-in for the native libraries that the t_log plugin loads (c++_shared, marsxlog, logDecode):
 * they can't be had here, and their work is done by the Java stand-ins of Mars xlog and by
 * LogDecodeInterface, so each library is this empty object, built by gcc at build time so that
 * System.loadLibrary finds it.
 */

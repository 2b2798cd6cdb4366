/*
 * Stand-in for the app's native library "lb". LPFrameWork loads it in its static block;
 * its one JNI method (getParamString) is never called here, since ParamHandler.useJni is
 * false and the request body is built in Java. So the library is empty: it only has to load.
 */
#include <jni.h>

/*
 * Stand-in for the device's native library "jzlib" that AutoConnActivity loads when its class
 * is first used. The app calls no native method of it; this empty library only lets the class
 * load where the device's library is not present (Robolectric on this machine). Built by the pom
 * into target/native/libjzlib.so.
 */

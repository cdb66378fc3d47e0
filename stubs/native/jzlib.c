/*
 * Stand-in for the device's native libraries: "jzlib", which AutoConnActivity loads when its
 * class is first used, and the engine libraries libjsrn.so / libjuinput.so that EngineBinder looks
 * for in the app's native library folder. The app calls no native method of them here (the engine
 * loaders under stubs/ stand in for their JNI side); these empty libraries only let the app go on
 * where the device's libraries are not present (Robolectric on this machine). Built by the pom
 * into target/native, which the tests and the start give the app as its native library folder.
 */

package io.flutter.embedding.engine.loader;

import android.content.Context;

/* Stand-in for the Flutter embedding's io.flutter.embedding.engine.loader.FlutterLoader (the
   embedding is served by no registry here): finds the app's Flutter assets; it must be started
   before it is waited for, as in Flutter. */
public class FlutterLoader {
    private boolean started;

    public void startInitialization(Context applicationContext) {
        started = true;
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        if (!started) {
            throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        }
    }

    public String findAppBundlePath() {
        return "flutter_assets";
    }
}

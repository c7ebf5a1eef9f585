package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/* Stand-in for the Flutter embedding's io.flutter.FlutterInjector (the embedding is served by no
   registry here): the process's one FlutterLoader. */
public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();
    private final FlutterLoader flutterLoader = new FlutterLoader();

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}

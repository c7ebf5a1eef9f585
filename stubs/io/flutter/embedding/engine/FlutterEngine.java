package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

/* Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine (the embedding is
   served by no registry here): an engine with its Dart executor; destroy leaves its channels
   without handlers. */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public void destroy() {
        dartExecutor.onDetachedFromJNI();
    }
}

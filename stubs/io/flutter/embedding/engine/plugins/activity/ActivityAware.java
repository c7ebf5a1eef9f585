package io.flutter.embedding.engine.plugins.activity;

/* Stand-in for the Flutter embedding's ActivityAware (the embedding is served by no registry here):
   a plugin told when an activity is attached and detached. */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}

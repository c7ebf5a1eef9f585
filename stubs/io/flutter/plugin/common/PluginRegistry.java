package io.flutter.plugin.common;

/* Stand-in for the Flutter embedding's PluginRegistry: only its permission-result listener. */
public interface PluginRegistry {
    interface RequestPermissionsResultListener {
        /** Whether the result was this listener's request. */
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}

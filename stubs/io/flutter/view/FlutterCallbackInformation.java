package io.flutter.view;

/* Stand-in for the Flutter embedding's io.flutter.view.FlutterCallbackInformation (the embedding is
   served by no registry here): a Dart callback found by its handle. With no Dart VM to ask, every
   handle is found; the stand-in keeps the handle for the Dart side's listener. */
public final class FlutterCallbackInformation {
    /** Stand-in only: the handle the callback was looked up by. */
    public final long handle;

    private FlutterCallbackInformation(long handle) {
        this.handle = handle;
    }

    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        return new FlutterCallbackInformation(handle);
    }
}

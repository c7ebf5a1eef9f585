package io.flutter.embedding.engine.dart;

import android.content.res.AssetManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.InProcessBinaryMessenger;
import io.flutter.view.FlutterCallbackInformation;

import java.nio.ByteBuffer;

/* Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor (the embedding
   is served by no registry here): an engine's messenger, delivering each message to the handler set
   for its channel, and the start of a Dart callback. With no Dart VM, the Dart side (tests, the
   example host) is told through the stand-in's own CallbackListener when an engine runs a
   callback, and sets its handlers on the executor then. */
public class DartExecutor implements BinaryMessenger {
    /** Stand-in only: told of each callback an engine runs. */
    public interface CallbackListener {
        void onCallback(DartExecutor executor, long callbackHandle);
    }

    private static CallbackListener callbackListener;
    private InProcessBinaryMessenger messenger = new InProcessBinaryMessenger();

    /** Stand-in only: sets the Dart side's listener (null: none). */
    public static void setCallbackListener(CallbackListener listener) {
        callbackListener = listener;
    }

    public void executeDartCallback(DartCallback dartCallback) {
        if (callbackListener != null) {
            callbackListener.onCallback(this, dartCallback.callbackHandle.handle);
        }
    }

    /** The engine is gone: its channels have no handlers left. */
    public void onDetachedFromJNI() {
        messenger = new InProcessBinaryMessenger();
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        messenger.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        messenger.setMessageHandler(channel, handler);
    }

    public static class DartCallback {
        public final AssetManager androidAssetManager;
        public final String pathToBundle;
        public final FlutterCallbackInformation callbackHandle;

        public DartCallback(AssetManager androidAssetManager, String pathToBundle,
                FlutterCallbackInformation callbackHandle) {
            this.androidAssetManager = androidAssetManager;
            this.pathToBundle = pathToBundle;
            this.callbackHandle = callbackHandle;
        }
    }
}

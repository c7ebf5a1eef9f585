package A3;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.Arrays;

/* Stand-in for Flutter's internal MethodChannel (the embedding is served by no registry here):
   a calls a method on the Dart side, sent as [method, arguments] on the channel; no result. */
public final class r_2 {
    private final BinaryMessenger messenger;
    private final String name;

    public r_2(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void a(String method, Object arguments, Object callback) {
        messenger.send(name, new StandardMessageCodec().encodeMessage(Arrays.asList(method, arguments)));
    }
}

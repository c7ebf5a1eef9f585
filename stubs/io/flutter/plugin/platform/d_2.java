package io.flutter.plugin.platform;

/* Stand-in for Flutter's internal PlatformPlugin system-UI listener: b is the plugin, whose d is
   its platform channel (a z3.a_2). */
public final class d_2 {
    public final Plugin b;

    public d_2(Object platformChannel) {
        this.b = new Plugin(platformChannel);
    }

    public static final class Plugin {
        public final Object d;

        Plugin(Object platformChannel) {
            this.d = platformChannel;
        }
    }
}

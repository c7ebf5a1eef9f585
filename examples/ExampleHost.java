import com.telvodor.tracelet.TraceletFlutterApi;
import com.telvodor.tracelet.TraceletHostApi;
import com.telvodor.tracelet.TraceletPlugin;
import com.telvodor.tracelet.sdk.ConfigManager;
import com.telvodor.tracelet.sdk.TraceletSdk;
import com.telvodor.tracelet.sdk.headless.HeadlessTask;
import com.telvodor.tracelet.sdk.service.LocationService;

import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.SystemClock;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.InProcessBinaryMessenger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example host: plays the Flutter engine and the Dart side under Robolectric. It attaches the
 * plugin to an in-process messenger and runs the script named by -Dexample.script, one step a line
 * (see README). Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Prefix of every host method's channel; call appends the method name to it.
     */
    private static final String HOST_CHANNEL = "dev.flutter.pigeon.tracelet.TraceletHostApi.";

    /**
     * Stands in for both directions of the engine: the host API's calls go out through it, and the
     * plugin's events come back to the handlers run installs on it.
     */
    private final InProcessBinaryMessenger messenger = new InProcessBinaryMessenger();
    private final TraceletPlugin plugin = new TraceletPlugin();
    private FlutterPlugin.FlutterPluginBinding binding;
    private Path folder;
    private Application app;
    private Activity activity;
    /**
     * Listeners the plugin registered through the activity binding; permission tells each of them
     * about an answered prompt.
     */
    private final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();
    /**
     * The prompt already answered, kept so that a second permission step does not answer the same
     * request again.
     */
    private ShadowActivity.PermissionsRequest answered;
    private Sensor accelerometer;
    /** The device's wall clock: fixes carry it, `advance` moves it with the looper's. */
    private long clock = 1_700_000_000_000L;
    /** The uuid of the last `location` event; `$uuid` in a call's arguments stands for it. */
    private String lastUuid = "";

    @Test
    public void run() throws Exception {
        // The folder of the script also resolves the `@file` arguments that convert reads.
        Path script = Paths.get(System.getProperty("example.script", "examples/sample.script")).toAbsolutePath();
        folder = script.getParent();
        app = RuntimeEnvironment.getApplication();
        binding = new FlutterPlugin.FlutterPluginBinding(app, messenger);
        // Fine location starts out granted, so a script only needs a permission step to test a
        // denial or a new prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registering an accelerometer lets the motion step reach sensor listeners; without it
        // there would be no sensor for them to attach to.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        // Sounds: the media player accepts every source, half a second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Each event channel prints its first argument as JSON and replies with null, which
        // acknowledges the event.
        for (String event : TraceletFlutterApi.EVENTS) {
            messenger.setMessageHandler(TraceletFlutterApi.CHANNEL_PREFIX + event, (message, reply) -> {
                List<?> args = (List<?>) TraceletHostApi.Companion.getCodec().decodeMessage(message);
                System.out.println("event " + event + " " + toJson(args.get(0)));
                // Remembering the uuid lets later call lines refer to this location as `$uuid`.
                if (event.equals("location")) lastUuid = ((com.telvodor.tracelet.TlLocation) args.get(0)).getUuid();
                reply.reply(null);
            });
        }
        // Sets the wall clock before the plugin attaches, so anything stamped at startup shares
        // the script's timeline.
        SystemClock.setCurrentTimeMillis(clock);
        answerSyncHooks(messenger);
        // The headless engine the plugin starts runs the registered dispatcher, which listens here.
        DartExecutor.setCallbackListener((headless, dispatcher) -> {
            headless.setMessageHandler(HeadlessTask.CHANNEL, (message, reply) -> {
                List<?> args = (List<?>) TraceletHostApi.Companion.getCodec().decodeMessage(message);
                System.out.println("headless " + args.get(0) + " " + args.get(1) + " " + toJson(args.get(2)));
                reply.reply(null);
            });
            answerSyncHooks(headless);
        });
        // The engine is attached before the activity, the same order Flutter uses.
        plugin.onAttachedToEngine(binding);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A minimal activity binding that records permission listeners, so the permission step can
        // deliver results to them.
        plugin.onAttachedToActivity(new ActivityPluginBinding() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
                permissionListeners.add(listener);
            }

            @Override
            public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
                permissionListeners.remove(listener);
            }
        });
        for (String line : Files.readAllLines(script, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Limiting the split to three parts keeps a call's JSON whole even when it contains
            // spaces, e.g. `call m {"a": 1}` gives words `call`, `m` and `{"a": 1}`, while args
            // splits on every space.
            String[] words = line.split("\\s+", 3);
            String[] args = line.split("\\s+");
            switch (words[0]) {
                case "call":
                    // With no JSON the call is sent with no arguments; `$uuid` is replaced as
                    // plain text before parsing, and with the empty string if no location event
                    // has arrived yet.
                    call(words[1], (words.length > 2 ? words[2] : "[]").replace("$uuid", lastUuid));
                    break;
                case "detach":
                    plugin.onDetachedFromEngine(binding);
                    break;
                case "attach":
                    plugin.onAttachedToEngine(binding);
                    break;
                case "fix":
                    fix(args);
                    break;
                case "advance":
                    // The wall clock moves in milliseconds and the looper in seconds by the same
                    // amount, e.g. `advance 30` adds 30000 ms and idles 30 s; the alarms due by
                    // then fire afterwards.
                    clock += Long.parseLong(args[1]) * 1000;
                    ShadowLooper.idleMainLooper(Long.parseLong(args[1]), TimeUnit.SECONDS);
                    fireDueAlarms();
                    break;
                case "boot":
                    app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
                    break;
                case "battery":
                    BatteryManager battery = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
                    shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY,
                            (int) Math.round(Double.parseDouble(args[1]) * 100));
                    shadowOf(battery).setIsCharging(Boolean.parseBoolean(args[2]));
                    break;
                case "motion":
                    motion(args[1].equals("moving"));
                    break;
                case "network":
                    network(args[1].equals("on"));
                    break;
                case "server":
                    server(Integer.parseInt(args[1]));
                    break;
                case "permission":
                    permission(args[1].equals("grant"));
                    break;
                default:
                    System.out.println("error " + words[0] + " not yet available");
            }
            // Runs after every step, including unknown ones, so each step's effects have settled
            // before the next line is read.
            runServices();
        }
    }

    /**
     * `permission grant|deny`: the user's answer to the prompt the plugin showed on the activity
     * (location when none is showing); the answer reaches the activity's result listeners.
     */
    private void permission(boolean grant) {
        // A request counts as pending only if it exists and is not the one answered before;
        // otherwise only the fine location grant changes, and no listener is told.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        boolean pending = request != null && request != answered;
        String[] permissions = pending ? request.requestedPermissions : new String[] {Manifest.permission.ACCESS_FINE_LOCATION};
        if (grant) {
            shadowOf(app).grantPermissions(permissions);
        } else {
            shadowOf(app).denyPermissions(permissions);
        }
        if (pending) {
            answered = request;
            int[] results = new int[permissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // Iterates over a copy so that a listener removing itself during the callback does not
            // disturb the loop.
            for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(permissionListeners)) {
                listener.onRequestPermissionsResult(request.requestCode, permissions, results);
            }
        }
    }

    /**
     * Dart's registered sync hooks on an engine: the body builder answers
     * `{"builder":<handle>,"locations":<n>}`, the headers callback true; each prints what it did.
     */
    private static void answerSyncHooks(BinaryMessenger engine) {
        // Replies with a one-element list holding the body, e.g. handle 7 and three locations give
        // `{"builder":7,"locations":3}`.
        engine.setMessageHandler(TraceletFlutterApi.CHANNEL_PREFIX + "syncBody", (message, reply) -> {
            List<?> args = (List<?>) TraceletHostApi.Companion.getCodec().decodeMessage(message);
            String body = "{\"builder\":" + args.get(0) + ",\"locations\":" + ((List<?>) args.get(1)).size() + "}";
            System.out.println("dart syncBody " + body);
            reply.reply(TraceletHostApi.Companion.getCodec().encodeMessage(List.of(body)));
        });
        engine.setMessageHandler(TraceletFlutterApi.CHANNEL_PREFIX + "headers", (message, reply) -> {
            List<?> args = (List<?>) TraceletHostApi.Companion.getCodec().decodeMessage(message);
            System.out.println("dart headers " + args.get(0));
            reply.reply(TraceletHostApi.Companion.getCodec().encodeMessage(List.of(true)));
        });
    }

    /** Android creates and starts the services the plugin asked for. */
    private void runServices() {
        // Each service start the plugin requested is drained from the queue and run through create
        // and startCommand with start id 1, standing in for the system.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
        }
        ShadowLooper.idleMainLooper();
        // Parks 5 ms at a time and idles the main looper in between, so work posted back to the
        // main thread runs; the step ends only once the sync manager stops reporting busy.
        while (TraceletSdk.getInstance(app).getSyncManager().getBusy()) {
            java.util.concurrent.locks.LockSupport.parkNanos(5_000_000);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** `network on|off`: Wi-Fi becomes the active network or none is; the network callbacks hear of it. */
    private void network(boolean on) {
        android.net.ConnectivityManager connectivity =
                (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Off clears the active network rather than marking Wi-Fi as disconnected.
        shadowOf(connectivity).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
        // The same network id is used for on and off, so onLost names the network that onAvailable
        // announced.
        android.net.Network network = org.robolectric.shadows.ShadowNetwork.newInstance(1);
        // A copy of the callbacks is iterated, so a callback that unregisters itself while being
        // called does not disturb the loop.
        for (android.net.ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            if (on) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }

    /** `server <port>`: an HTTP server on 127.0.0.1 that answers 200 and prints each request line and body size. */
    private void server(int port) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer server =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            System.out.println("server " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + body.length + " bytes");
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** The alarms whose time has come go off, through their PendingIntents. */
    private void fireDueAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // An alarm fires when its trigger time is at or before the script's clock, so advance
            // has to move the clock past it first.
            if (alarm.getTriggerAtMs() <= clock) {
                alarms.fireAlarm(alarm);
            }
        }
        // Idling afterwards lets the receivers and services that the fired alarms reached run
        // before the step ends.
        ShadowLooper.idleMainLooper();
    }

    /** `fix <lat> <lng> [accuracy] [speed]`: a GPS fix at the device's clock. */
    private void fix(String[] args) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(args[1]));
        location.setLongitude(Double.parseDouble(args[2]));
        // Accuracy defaults to 5 m when omitted; speed is set only when given, e.g. `fix 52.5
        // 13.4` has accuracy 5 and no speed.
        location.setAccuracy(args.length > 3 ? Float.parseFloat(args[3]) : 5f);
        if (args.length > 4) {
            location.setSpeed(Float.parseFloat(args[4]));
        }
        location.setTime(clock);
        // Elapsed realtime comes from the looper-driven clock, while the time comes from the
        // script clock, so both move together under advance.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** `motion moving|still`: accelerometer samples of a shaken or a resting device. */
    private void motion(boolean moving) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The moving vector has magnitude √(36+9+144) ≈ 13.7, against about 9.81 at rest, which is
        // gravity alone.
        float[] values = moving ? new float[] {6f, 3f, 12f} : new float[] {0f, 0f, SensorManager.GRAVITY_EARTH};
        // Twenty identical samples give a listener a steady run of readings instead of one spike.
        for (int i = 0; i < 20; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
        }
    }

    /** Sends the call as Dart would: the arguments as one list through the host API's codec. */
    private void call(String method, String json) throws Exception {
        Method declared = null;
        // Matches by name only; if several methods share a name, the last one in getMethods order
        // is used.
        for (Method m : TraceletHostApi.class.getMethods()) {
            if (m.getName().equals(method)) {
                declared = m;
            }
        }
        if (declared == null) {
            System.out.println("error " + method + " no such method");
            return;
        }
        JSONArray array = new JSONArray(json);
        Type[] types = declared.getGenericParameterTypes();
        List<Object> args = new ArrayList<>();
        // Each JSON entry is converted to the declared generic type of its parameter, so entries
        // line up with the parameters by position.
        for (int i = 0; i < array.length(); i++) {
            args.add(convert(array.get(i), types[i]));
        }
        ByteBuffer message = TraceletHostApi.Companion.getCodec().encodeMessage(args);
        messenger.send(HOST_CHANNEL + method, message, reply -> {
            List<?> answer = (List<?>) TraceletHostApi.Companion.getCodec().decodeMessage(reply);
            // A one-element reply is the result; otherwise its first two entries are printed as an
            // error.
            if (answer.size() == 1) {
                System.out.println("reply " + method + " " + toJson(answer.get(0)));
            } else {
                System.out.println("error " + method + " " + answer.get(0) + " " + answer.get(1));
            }
        });
    }

    /** A JSON value as the declared type: a Tl class from an object by field name, an enum by name. */
    private Object convert(Object value, Type type) throws Exception {
        if (value == JSONObject.NULL || value == null) {
            return null;
        }
        // A string starting with `@` names a JSON file beside the script, which is parsed and
        // converted in its place, e.g. `"@config.json"`.
        if (value instanceof String && ((String) value).startsWith("@")) {
            String text = new String(Files.readAllBytes(folder.resolve(((String) value).substring(1))), StandardCharsets.UTF_8);
            return convert(new JSONTokener(text).nextValue(), type);
        }
        if (type instanceof WildcardType) {
            // A wildcard such as `? extends T` is converted as its first upper bound.
            return convert(value, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType generic = (ParameterizedType) type;
            Type[] arguments = generic.getActualTypeArguments();
            if (generic.getRawType() == List.class) {
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(convert(array.get(i), arguments[0]));
                }
                return list;
            }
            if (generic.getRawType() == Map.class) {
                JSONObject object = (JSONObject) value;
                Map<String, Object> map = new LinkedHashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, convert(object.get(key), arguments[1]));
                }
                return map;
            }
            // Any other generic type is converted as its raw class.
            return convert(value, generic.getRawType());
        }
        Class<?> cls = (Class<?>) type;
        if (cls.isEnum()) {
            return Enum.valueOf(cls.asSubclass(Enum.class), (String) value);
        }
        if (cls == Long.class || cls == long.class) {
            return ((Number) value).longValue();
        }
        if (cls == Double.class || cls == double.class) {
            return ((Number) value).doubleValue();
        }
        // Fields are read by name from the JSON object, with missing ones becoming null through
        // opt, and handed in getDeclaredFields order to the class's companion fromList as one
        // list.
        if (cls.getName().startsWith("com.telvodor.tracelet.Tl")) {
            JSONObject object = (JSONObject) value;
            List<Object> fields = new ArrayList<>();
            for (Field field : cls.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(convert(object.opt(field.getName()), field.getGenericType()));
                }
            }
            Object companion = cls.getField("Companion").get(null);
            return companion.getClass().getMethod("fromList", List.class).invoke(companion, fields);
        }
        // An object or array with no more specific declared type is converted as Map<String,
        // Object> or List<Object>, using the return types of anyMap and anyList.
        if (value instanceof JSONObject) {
            return convert(value, ExampleHost.class.getDeclaredMethod("anyMap").getGenericReturnType());
        }
        if (value instanceof JSONArray) {
            return convert(value, ExampleHost.class.getDeclaredMethod("anyList").getGenericReturnType());
        }
        // An int in an untyped slot is widened to a Long.
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return value;
    }

    /**
     * Never called: only its generic return type is read by convert, to type a JSON object with no
     * declared map type.
     */
    @SuppressWarnings("unused")
    private static Map<String, Object> anyMap() {
        return null;
    }

    /**
     * Never called: only its generic return type is read by convert, to type a JSON array with no
     * declared list type.
     */
    @SuppressWarnings("unused")
    private static List<Object> anyList() {
        return null;
    }

    private static Object toJson(Object value) {
        return ConfigManager.toJson(value);
    }
}

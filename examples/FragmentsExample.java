/*
 * Runs each merged fragment once under Robolectric and prints what it did, with every input taken
 * from the `fragments.input` pairs or a default. run parses the pairs into the input map first,
 * and each later section reads its values through in or list. The sections do not depend on one
 * another: media sources on a MediaPlayer, a flow collection, function reference equality, two
 * LocationEngineTask branches, a LocationEngineCallback branch, and a SystemUiRunnable reporting
 * over an in-process platform channel.
 */
import app.flow.CollectLambda;
import app.media.BytesSource;
import app.media.UrlSource;

import com.telvodor.tracelet.sdk.SystemUiRunnable;
import com.telvodor.tracelet.sdk.location.LocationEngineCallback;
import com.telvodor.tracelet.sdk.location.LocationEngineTask;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Trace;

import io.flutter.plugin.common.InProcessBinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTrace;

import static org.robolectric.Shadows.shadowOf;

/**
 * Calls each fragment merged from other libraries once, on the `key=value;...` pairs of
 * -Dfragments.input (see README), and prints each result. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentsExample {
    private final Map<String, String> input = new LinkedHashMap<>();

    private String in(String key, String fallback) {
        return input.getOrDefault(key, fallback);
    }

    private List<String> list(String key, String fallback) {
        // Splits the value on commas, e.g. `ids=180d,180f` gives two entries; a missing key uses
        // the fallback's entries.
        return Arrays.asList(in(key, fallback).split(","));
    }

    @Test
    public void run() throws Exception {
        for (String pair : System.getProperty("fragments.input", "").split(";")) {
            if (pair.contains("=")) {
                // Only the first `=` separates key from value, so a value may itself contain `=`;
                // entries with no `=` are skipped.
                input.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
            }
        }
        Context app = RuntimeEnvironment.getApplication();

        // app/media: both sources on a MediaPlayer, then configure on a controller.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        UrlSource url = new UrlSource(in("url", "https://example.com/a.mp3"), false);
        BytesSource bytes = new BytesSource(in("bytes", "hello").getBytes(StandardCharsets.UTF_8));
        for (app.media.PlayerSource source : Arrays.asList(url, bytes)) {
            MediaPlayer player = new MediaPlayer();
            source.attachTo(player);
            System.out.println("media " + source + " attached: " + shadowOf(player).getState());
            // configure may refuse with IllegalStateException; the refusal is printed and the loop
            // goes on to the next source.
            try {
                source.configure(new playback.PlaybackController() {
                    public void release() {
                        System.out.println("media controller release");
                    }

                    public void setUrlSource(UrlSource given) {
                        System.out.println("media controller setUrlSource " + given);
                    }
                });
            } catch (IllegalStateException e) {
                System.out.println("media configure refused: " + e.getMessage());
            }
        }
        byte[] buffer = new byte[64];
        // Reads from offset 1 of the bytes, e.g. "hello" gives 4 bytes, "ello"; the second read
        // starts at getSize, the end of the data.
        int read = bytes.dataSource.readAt(1, buffer, 0, buffer.length);
        System.out.println("media readAt 1: " + read + " bytes \"" + new String(buffer, 0, read, StandardCharsets.UTF_8)
                + "\", at end: " + bytes.dataSource.readAt(bytes.dataSource.getSize(), buffer, 0, 1));

        // app/flow: CollectLambda over a short flow.
        StringBuilder collected = new StringBuilder();
        FlowCollector<Object> collector = (value, continuation) -> {
            // A comma goes before every value but the first, so the default flow prints [1,2,3].
            collected.append(collected.length() == 0 ? "" : ",").append(value);
            return Unit.INSTANCE;
        };
        CollectLambda collect = new CollectLambda(FlowKt.flowOf(list("flow", "1,2,3").toArray()), collector);
        // runBlocking supplies the coroutine that CollectLambda's suspending invoke needs and
        // returns once the flow completes.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> collect.invoke(continuation));
        System.out.println("flow collected [" + collected + "]");

        // c4: a function reference's name and equality (by name, signature, receiver and owner).
        String name = in("name", "track");
        // Anonymous subclasses are needed because FunctionReference is abstract; flags 0 makes
        // them not top-level, so their owner comes from Reflection.getOrCreateKotlinClass.
        c4.FunctionReference reference = new c4.FunctionReference(1, FragmentsExample.class, name, "run()V", 0) {
        };
        c4.FunctionReference same = new c4.FunctionReference(1, FragmentsExample.class, name, "run()V", 0) {
        };
        c4.FunctionReference other = new c4.FunctionReference(1, FragmentsExample.class, name + "2", "run()V", 0) {
        };
        // Both copies share name, signature, the NoReceiver receiver and owner, so equals is true;
        // the other differs only in name, so it is false; toString prints `function track (Kotlin
        // reflection is not available)` by default.
        System.out.println("c4 " + reference + ", equals same: " + reference.equals(same) + ", equals " + other.name + ": "
                + reference.equals(other));

        // LocationEngineTask branch 3: a Bluetooth device's ids against the allow-list.
        Map<String, Boolean> results = new LinkedHashMap<>();
        CountDownLatch latch = new CountDownLatch(1);
        Object device = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                .getRemoteDevice(in("device", "00:11:22:33:44:55"));
        new LocationEngineTask(results, device, latch, list("allowed", "180f"), 3).invoke(list("ids", "180d,180f"));
        // Printing the latch count shows whether the task counted it down.
        System.out.println("allow-list " + results + ", latch " + latch.getCount());

        // LocationEngineTask branch 4: the heartbeat store, with `count` operations already stored.
        preferences.Bundle store = new preferences.Bundle();
        preferences.Key batch = keys.Keys.keyOf("agent");
        HashSet<String> stored = new HashSet<>();
        int count = Integer.parseInt(in("count", "29"));
        // One entry per day of the month, 1 through count, so the default stores 29 entries with a
        // stored count of 29.
        for (int day = 1; day <= count; day++) {
            stored.add(String.format("2025-01-%02d", day));
        }
        store.putSet(batch, stored);
        store.put(storage.Registry.COUNT, (long) count);
        new LocationEngineTask(new storage.Registry(), in("operation", "2025-02-01"), "agent", batch).invoke(store);
        // The set is copied so that the check below reads a snapshot taken after the task has run.
        HashSet<String> after = new HashSet<>((java.util.Set<String>) store.entries().get(batch));
        System.out.println("heartbeat count " + store.entries().get(storage.Registry.COUNT) + ", latest "
                + store.entries().get(storage.Registry.LATEST) + ", evicted 2025-01-01: " + !after.contains("2025-01-01"));

        // LocationEngineCallback branch 2: a worker stopped with a reason, then its trace section ended.
        core.Session session = new core.Session();
        work.Worker worker = new work.Worker(UUID.randomUUID());
        String tag = in("tag", "sync");
        // The worker id's hash is the section's cookie, and the number of open sections is taken
        // before the callback so the print shows whether it closed one.
        Trace.beginAsyncSection(tag, worker.id.hashCode());
        int open = ShadowTrace.getCurrentAsyncSections().size();
        new LocationEngineCallback(session, true, tag, worker).invoke(new work.StopException(Integer.parseInt(in("reason", "3"))));
        System.out.println("worker stop reason " + session.getStopReason() + ", open trace sections " + open + " -> "
                + ShadowTrace.getCurrentAsyncSections().size());

        // SystemUiRunnable variant 1: the visibility flags reported on the platform channel.
        InProcessBinaryMessenger messenger = new InProcessBinaryMessenger();
        messenger.setMessageHandler("flutter/platform", (message, reply) ->
                System.out.println("system ui " + new StandardMessageCodec().decodeMessage(message)));
        // The platform plugin is built over the in-process messenger on `flutter/platform`, so
        // what it sends arrives at the handler above and is decoded there with
        // StandardMessageCodec.
        Object plugin = new io.flutter.plugin.platform.d_2(new z3.a_2(new A3.r_2(messenger, "flutter/platform")));
        new SystemUiRunnable(plugin, Integer.parseInt(in("visibility", "4")), 1).run();
    }
}

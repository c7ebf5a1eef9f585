/*
 * Wraps three different callbacks in one Function1, choosing the body by a branch number that the
 * constructor sets. Branch 0 passes a Location to LocationEngine.onLocation, and branch 1 passes
 * an Exception to LocationEngine.onError. Branch 2 handles a Throwable for a Session: it stops the
 * session and may close a trace section. The fields are stored as Object and cast back in invoke,
 * so the constructor that was used decides which casts are valid.
 */
package com.telvodor.tracelet.sdk.location;

import core.Session;

import work.StopException;
import work.Worker;

import kotlin.Unit;

import android.location.Location;

import kotlin.jvm.functions.Function1;

import java.util.Map;

/**
 * Lambda bodies, selected by branch index.
 */
public final class LocationEngineCallback implements Function1<Object, Object> {
    public final int branch;
    public final Object owner;
    public final boolean flag;
    public final Object key;
    public final Object callback;

    /**
     * Sets branch 2. Here key is a trace tag and callback is the Worker whose id identifies the
     * trace section.
     */
    public LocationEngineCallback(Session owner, boolean flag, String key, Worker callback) {
        this.branch = 2;
        this.owner = owner;
        this.flag = flag;
        this.key = key;
        this.callback = callback;
    }

    /**
     * Sets branch 0. The only difference from the branch 1 constructor is parameter order: here
     * the Function1 comes before the boolean.
     */
    public LocationEngineCallback(LocationEngine owner, Map key, Function1<Object, Object> callback, boolean flag) {
        this.branch = 0;
        this.owner = owner;
        this.key = key;
        this.callback = callback;
        this.flag = flag;
    }

    public LocationEngineCallback(LocationEngine owner, Map key, boolean flag, Function1<Object, Object> callback) {
        this.branch = 1;
        this.owner = owner;
        this.key = key;
        this.flag = flag;
        this.callback = callback;
    }

    
    @Override
    public final Object invoke(Object p1) {
        switch(this.branch) {
            case 0:

                // Branch 0 expects invoke's argument to be a Location. Any other type fails this
                // cast.
                return LocationEngine.onLocation((LocationEngine)owner, (Map)key, (Function1<Object, Object>)callback, this.flag, (Location)p1);

            
            case 1:

                return LocationEngine.onError((LocationEngine)owner, (Map)key, this.flag, (Function1<Object, Object>)callback, (Exception)p1);

            
            default:

                Session session = (Session)owner;

                String tag = (String)key;

                Worker worker = (Worker)callback;
                Throwable throwable = (Throwable) p1;

                // Only a StopException stops the session, using the code it carries. Other
                // throwables skip this step but can still close the trace section below.
                if (throwable instanceof StopException) {
                    session.stop(((StopException)throwable).code);
                }

                // Tracing is skipped when flag is false or the tag is null. The cookie is the hash
                // of the worker id, so Android closes the async section that matches this tag and
                // cookie.
                if (this.flag && tag != null) {
                    android.os.Trace.endAsyncSection(tag, worker.id.hashCode());
                }

                return Unit.INSTANCE;
        }
    }
}

/*
 * Represents errors raised by the native core as one exception family with three variants, Config,
 * Database and Network, each holding a single string payload. ErrorHandler turns the error buffer
 * of a failed native call into the matching variant through FfiConverterTypeTraceletError.
 */
package uniffi.tracelet_core;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public abstract class TraceletException extends Exception {
    private TraceletException() {
    }

    /**
     * Each variant passes null here, because the marker parameter only exists to reach the private
     * no-argument constructor.
     */
    public TraceletException(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final class ErrorHandler implements UniffiRustCallStatusErrorHandler<TraceletException> {
        private ErrorHandler() {
        }

        public ErrorHandler(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public TraceletException lift(RustBuffer.ByValue errorBuf) {
            return FfiConverterTypeTraceletError.INSTANCE.lift(errorBuf);
        }
    }

    public static final class Config extends TraceletException {
        private final String v1;

        public Config(String v1) {
            super(null);
            this.v1 = v1;
        }

        public final String getV1() {
            return this.v1;
        }

        /**
         * The message is "v1=" followed by the payload, so Config("bad value") reports "v1=bad
         * value" and a null payload gives "v1=null".
         */
        @Override
        public String getMessage() {
            return Intrinsics.stringPlus("v1=", this.v1);
        }
    }

    public static final class Database extends TraceletException {
        private final String v1;

        public Database(String v1) {
            super(null);
            this.v1 = v1;
        }

        public final String getV1() {
            return this.v1;
        }

        @Override
        public String getMessage() {
            return Intrinsics.stringPlus("v1=", this.v1);
        }
    }

    public static final class Network extends TraceletException {
        private final String v1;

        public Network(String v1) {
            super(null);
            this.v1 = v1;
        }

        public final String getV1() {
            return this.v1;
        }

        @Override
        public String getMessage() {
            return Intrinsics.stringPlus("v1=", this.v1);
        }
    }

    /**
     * A single shared handler instance, usable wherever a handler for this error type is required.
     */
    public static final ErrorHandler ErrorHandler = new ErrorHandler(null);
}

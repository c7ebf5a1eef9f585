package core;

/* Stand-in for WorkManager's ListenableWorker: a worker that records being stopped and why. */
public class Session {
    /** WorkInfo.STOP_REASON_NOT_STOPPED. */
    public static final int NOT_STOPPED = -256;

    private volatile int stopReason = NOT_STOPPED;

    public final void stop(int reason) {
        stopReason = reason;
    }

    public final int getStopReason() {
        return stopReason;
    }
}

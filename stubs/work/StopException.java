package work;

/* Stand-in for WorkManager's WorkerStoppedException: a worker was stopped, with the reason code. */
public class StopException extends Throwable {
    public int code;

    public StopException(int code) {
        super("worker stopped: " + code);
        this.code = code;
    }
}

package work;

import java.util.UUID;

/* Stand-in for WorkManager's WorkSpec: the id of a unit of work. */
public final class Worker {
    public final UUID id;

    public Worker(UUID id) {
        this.id = id;
    }
}

/*
 * Declares the two schedule queries that ScheduleParser implements, plus an empty Companion
 * exposed as a single static instance.
 */
package uniffi.tracelet_core;

import java.util.List;

public interface ScheduleParserInterface {

    Companion Companion = ScheduleParserInterface.Companion.$$INSTANCE;

    public ScheduleAlarms calculateNextAlarms(List<String> schedules, long nowMs, int tzOffsetMinutes);

    public boolean isWithinSchedule(List<String> schedules, long nowMs, int tzOffsetMinutes);

    public static final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

}

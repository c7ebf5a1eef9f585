/*
 * Calls three native engines through their Java bindings, closing each with try-with-resources.
 * GeofenceEvaluator remembers which fences a position is inside and reports only ENTER and EXIT
 * transitions per call. It handles indexed circles and polygons passed in per call.
 * PrivacyZoneEvaluator picks the zone and action for a point and snaps coordinates to a coarser
 * position. ScheduleParser answers whether an instant falls inside weekday and time windows, with
 * an offset in minutes, and finds the next start and end alarms.
 */
package uniffi.tracelet_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;

/** GeofenceEvaluator, PrivacyZoneEvaluator and ScheduleParser through the JNA bindings. */
public class GeoScheduleEnginesTest {
    /**
     * Millisecond spans; every schedule instant below is SUN plus multiples of these.
     */
    private static final long H = 3_600_000L, DAY = 24 * H;
    /** 2024-01-07T00:00:00Z, a Sunday (weekday 1). */
    private static final long SUN = 1_704_585_600_000L;
    /**
     * Empty nearby list, for calls that check indexed fences only.
     */
    private static final List<CoreGeofence> NONE = List.of();

    /**
     * Expected list holding a single transition for the given fence and action.
     */
    private static List<GeofenceTransition> tr(String id, String action) {
        return List.of(new GeofenceTransition(id, action));
    }

    @Test
    public void circleAndPolygonEnterStayExitOnce() {
        // A circle fence of radius 100 m, with no vertices.
        CoreGeofence circle = new CoreGeofence("circle", 52.52, 13.405, 100.0, List.of(), null);
        // A square with sides of 0.01 degree, defined only by its vertices.
        CoreGeofence square = new CoreGeofence("square", 0, 0, 0, List.of(new Coordinate(48.0, 2.0),
                new Coordinate(48.0, 2.01), new Coordinate(48.01, 2.01), new Coordinate(48.01, 2.0)), null);
        try (GeofenceEvaluator ev = new GeofenceEvaluator()) {
            ev.indexGeofences(List.of(circle));
            assertEquals(List.of(), ev.evaluateProximity(52.53, 13.405, NONE));            // ~1.1 km away
            assertEquals(tr("circle", "ENTER"), ev.evaluateProximity(52.5205, 13.405, NONE)); // ~56 m
            // Further positions inside produce nothing, so ENTER is reported once per stay.
            assertEquals(List.of(), ev.evaluateProximity(52.5201, 13.4051, NONE));         // stays inside
            assertEquals(List.of(), ev.evaluateProximity(52.5199, 13.4049, NONE));
            // About 167 m from the centre, beyond 100 m, so the stay ends with one EXIT. The next
            // position outside reports nothing.
            assertEquals(tr("circle", "EXIT"), ev.evaluateProximity(52.5215, 13.405, NONE)); // ~167 m
            assertEquals(List.of(), ev.evaluateProximity(52.53, 13.405, NONE));

            // The polygon is passed as "nearby" only; its EXIT comes even when no longer passed.
            List<CoreGeofence> near = List.of(square);
            // Longitude 2.02 lies east of the square's 2.01 edge, so nothing is reported.
            assertEquals(List.of(), ev.evaluateProximity(48.005, 2.02, near));
            assertEquals(tr("square", "ENTER"), ev.evaluateProximity(48.005, 2.005, near));
            assertEquals(List.of(), ev.evaluateProximity(48.009, 2.001, near));
            assertEquals(List.of(), ev.evaluateProximity(48.001, 2.009, near));
            // The square is no longer in the nearby list, yet the evaluator still knows it was
            // inside and reports its EXIT.
            assertEquals(tr("square", "EXIT"), ev.evaluateProximity(48.011, 2.005, NONE));

            // Removed or cleared: forgotten without an EXIT.
            assertEquals(tr("circle", "ENTER"), ev.evaluateProximity(52.52, 13.405, NONE));
            ev.removeGeofence("circle");
            assertEquals(List.of(), ev.evaluateProximity(52.53, 13.405, NONE));
            ev.indexGeofences(List.of(circle, square));
            // clear drops every indexed fence, so even the circle's centre yields nothing.
            ev.clear();
            assertEquals(List.of(), ev.evaluateProximity(52.52, 13.405, NONE));
        }
    }

    @Test
    public void privacyZonesHitEachActionOrMiss() {
        // Office and campus share a centre; campus's 5000 m radius contains the office's 300 m
        // one.
        List<CorePrivacyZone> zones = List.of(
                new CorePrivacyZone("home", 52.52, 13.405, 200.0, 0, 0.0),        // 0 = exclude
                new CorePrivacyZone("office", 48.0, 2.0, 300.0, 1, 1000.0),       // 1 = degrade
                new CorePrivacyZone("campus", 48.0, 2.0, 5000.0, 0, 0.0));
        try (PrivacyZoneEvaluator ev = new PrivacyZoneEvaluator()) {
            // About 111 m from home's centre, within its 200 m: the exclude action with value 0.
            assertEquals(new PrivacyEvaluationResult(0, "home", 0.0), ev.evaluate(52.521, 13.405, zones));
            // This point lies in both office and campus, and office's degrade action and value
            // come back.
            assertEquals(new PrivacyEvaluationResult(1, "office", 1000.0), ev.evaluate(48.001, 2.001, zones));
            // About 1.1 km north of the shared centre: outside office but inside campus.
            assertEquals(new PrivacyEvaluationResult(0, "campus", 0.0), ev.evaluate(48.01, 2.0, zones));
            // Outside every zone, or with no zones at all, all three fields are null.
            assertEquals(new PrivacyEvaluationResult(null, null, null), ev.evaluate(40.0, 2.0, zones));
            assertEquals(new PrivacyEvaluationResult(null, null, null), ev.evaluate(48.0, 2.0, List.of()));

            // Degrading with 1000 m gives a position that nearby points share and that degrading
            // again leaves unchanged. A point about 2.2 km away maps elsewhere, and the result
            // stays within 1000 m of the input. A radius of 0 returns the input as is.
            Coordinate a = ev.degradeCoordinates(52.52001, 13.40501, 1000.0);
            assertEquals(a, ev.degradeCoordinates(52.52002, 13.40502, 1000.0));
            assertEquals(a, ev.degradeCoordinates(a.getLat(), a.getLng(), 1000.0));
            assertNotEquals(a, ev.degradeCoordinates(52.54, 13.405, 1000.0));
            assertTrue(Tracelet_coreKt.haversine(52.52001, 13.40501, a.getLat(), a.getLng()) <= 1000.0);
            assertEquals(new Coordinate(52.52, 13.405), ev.degradeCoordinates(52.52, 13.405, 0.0));
        }
    }

    @Test
    public void schedulesInsideOutsideAcrossMidnightAndNextAlarms() {
        try (ScheduleParser p = new ScheduleParser()) {
            // The unparseable entry is expected to be ignored while the valid window still
            // applies.
            List<String> office = List.of("2-6 09:00-17:00", "not a schedule");
            long mon = SUN + DAY;
            // Monday 10:00 UTC. Weekday 1 is Sunday, so 2-6 is Monday to Friday and this instant
            // is inside.
            assertTrue(p.isWithinSchedule(office, mon + 10 * H, 0));
            assertFalse(p.isWithinSchedule(office, SUN + 10 * H, 0));            // Sunday
            assertFalse(p.isWithinSchedule(office, mon + 17 * H, 0));            // end excluded
            assertTrue(p.isWithinSchedule(office, mon + 16 * H, -120));          // 14:00 at UTC-2
            assertFalse(p.isWithinSchedule(office, mon + 16 * H, 120));          // 18:00 at UTC+2
            // From Sunday midnight UTC at +120 minutes, the next window is Monday 09:00 to 17:00
            // local, which is 07:00 and 15:00 UTC.
            assertEquals(new ScheduleAlarms(mon + 7 * H, mon + 15 * H), p.calculateNextAlarms(office, SUN, 120));
            // Inside a window, the next start is the following day's 09:00 while the end is
            // today's 17:00.
            assertEquals(new ScheduleAlarms(mon + DAY + 9 * H, mon + 17 * H),
                    p.calculateNextAlarms(office, mon + 10 * H, 0));

            // Weekday 7 is Saturday; the window runs past midnight until Sunday 06:00.
            List<String> night = List.of("7 22:00-06:00");                      // Saturday night
            // Saturday 23:00 and Sunday 05:00 are inside the night window; Sunday 07:00 is not.
            assertTrue(p.isWithinSchedule(night, SUN - H, 0));
            assertTrue(p.isWithinSchedule(night, SUN + 5 * H, 0));
            assertFalse(p.isWithinSchedule(night, SUN + 7 * H, 0));
            // At Sunday 01:00, inside the run, the end is Sunday 06:00. The next start is the
            // following Saturday 22:00, seven days minus two hours after SUN.
            assertEquals(new ScheduleAlarms(SUN + 7 * DAY - 2 * H, SUN + 6 * H), p.calculateNextAlarms(night, SUN + H, 0));
            // Once the run has ended, the next end moves to the week after as well.
            assertEquals(new ScheduleAlarms(SUN + 7 * DAY - 2 * H, SUN + 7 * DAY + 6 * H),
                    p.calculateNextAlarms(night, SUN + 7 * H, 0));

            // Date range 2024-01-10..2024-01-12, whole days; none left afterwards.
            List<String> dated = List.of("1-7 00:00-24:00 2024-01-10..2024-01-12");
            // The range covers the whole days from the Wednesday to the Friday after SUN. Tuesday
            // is outside it; Thursday is inside.
            assertFalse(p.isWithinSchedule(dated, SUN + 2 * DAY, 0));
            assertTrue(p.isWithinSchedule(dated, SUN + 4 * DAY, 0));
            // The next start is the range's first midnight, SUN + 3 days. The end is the midnight
            // after its last day, SUN + 6 days.
            assertEquals(new ScheduleAlarms(SUN + 3 * DAY, SUN + 6 * DAY), p.calculateNextAlarms(dated, SUN, 0));
            // After the range, nothing is left and both alarms are -1. The same holds for a list
            // with no valid entry, since weekday 8 does not exist.
            assertEquals(new ScheduleAlarms(-1, -1), p.calculateNextAlarms(dated, SUN + 7 * DAY, 0));
            assertEquals(new ScheduleAlarms(-1, -1), p.calculateNextAlarms(List.of("bad", "8 09:00-10:00"), SUN, 0));
        }
    }
}

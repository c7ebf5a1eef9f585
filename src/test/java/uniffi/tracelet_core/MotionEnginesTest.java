/*
 * Checks the native motion engines through their Java bindings, creating and closing each engine
 * with try-with-resources. Most fixes move only in latitude at longitude 13.0, so a step of 0.0001
 * degree is exactly M metres, and expected distances are written as multiples of M. The processor
 * tests feed a sequence of fixes into one LocationProcessor. They read whether each fix is
 * accepted, why it is rejected, and how far the distance and odometer move. The other tests drive
 * the Kalman filter, adaptive sampling, the battery budget, the motion coordinator and the trip
 * manager through their state changes.
 */
package uniffi.tracelet_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of the location and motion engines of the native core, through the Java bindings. */
public class MotionEnginesTest {
    /** Metres of 0.0001 degree of latitude on the 6 371 km sphere. */
    private static final double M = 11.119492664;

    /** Processor: filter (m), elasticity off, adaptive mode, policy, Kalman, stationary radius (m).
     *  Thresholds: accuracy 50 m, implied speed 30 m/s, odometer accuracy 20 m. */
    private static LocationProcessor processor(double filter, boolean noElastic, boolean adaptive, int policy,
                                               boolean kalman, double stationaryRadius) {
        // The false, 0 and trailing 0 arguments are the same for every processor here, so no test
        // depends on them.
        return new LocationProcessor(filter, noElastic, 1.0, adaptive, 50, 30, 20, policy, false, 0, kalman,
                stationaryRadius, 0);
    }

    /**
     * Wraps process with longitude 13.0. A speed of -1 stands for no device speed, and ts is in
     * milliseconds.
     */
    private static LocationProcessorResult fix(LocationProcessor p, double lat, double acc, double speed, long ts,
                                               boolean moving, AdaptiveContext ctx) {
        return p.process(lat, 13.0, acc, speed, ts, moving, ctx);
    }

    /**
     * A rejection carries its reason string and adds nothing to the odometer.
     */
    private static void rejected(String reason, LocationProcessorResult r) {
        assertFalse(r.getAccepted());
        assertEquals(reason, r.getReason());
        assertEquals(0.0, r.getOdometerDelta(), 0.0);
    }

    @Test
    public void kalmanStartsAtTheFirstFixThenSmoothsAndEstimatesSpeed() {
        try (KalmanLocationFilter k = new KalmanLocationFilter()) {
            assertFalse(k.isInitialized());
            // The first fix initializes the filter and comes back unchanged.
            assertEquals(new LatLng(52.0, 13.0), k.process(52.0, 13.0, 10.0, 0L));
            assertTrue(k.isInitialized());
            LatLng p = k.process(52.001, 13.0, 10.0, 10_000L);
            // variance 100 + 10 s × 3² = 190 m², gain 190 / 290
            assertEquals(52.0 + 0.001 * 190 / 290, p.getLatitude(), 1e-9);
            assertEquals(13.0, p.getLongitude(), 1e-9);
            // The estimated speed is the smoothed step, 0.001 × 190/290 degree or about 72.8 m,
            // over the 10 s between fixes: about 7.29 m/s.
            assertEquals(0.001 * 190 / 290 * 10_000 * M / 10.0, k.estimatedSpeed(), 1e-3);
            k.reset();
            assertFalse(k.isInitialized());
            // After reset, the next fix initializes the filter again and is returned as is,
            // whatever its time.
            assertEquals(new LatLng(40.0, 3.0), k.process(40.0, 3.0, 5.0, 20_000L));
        }
    }

    @Test
    public void processorAcceptsOrRejectsWithReasonAndCountsOdometerOnlyFromAccurateFixes() {
        // Filter 10 m with elasticity, policy 2, no Kalman and no stationary radius.
        try (LocationProcessor p = processor(10.0, false, false, 2, false, 0.0)) {
            LocationProcessorResult r = fix(p, 52.0, 5.0, -1.0, 0L, true, null);
            assertTrue(r.getAccepted());
            // An accepted first fix has no reason and zero distance, as there is nothing to
            // measure from.
            assertNull(r.getReason());
            assertEquals(0.0, r.getDistance(), 0.0);
            // Same position and time as the last accepted fix.
            rejected("duplicate", fix(p, 52.0, 5.0, -1.0, 0L, true, null));
            // 80 m accuracy is above the 50 m threshold.
            rejected("accuracy", fix(p, 52.0005, 80.0, -1.0, 10_000L, true, null));
            // 0.1 degree, about 1112 m, in 10 s implies about 111 m/s, above the 30 m/s limit.
            rejected("implied_speed", fix(p, 52.1, 5.0, -1.0, 10_000L, true, null));
            // About 5.6 m, under the 10 m filter.
            rejected("distance_filter", fix(p, 52.00005, 5.0, -1.0, 10_000L, true, null));

            // Rejected fixes do not move the last location, so this step is measured from the
            // first fix: 5 × M, about 55.6 m.
            r = fix(p, 52.0005, 5.0, -1.0, 10_000L, true, null);
            assertTrue(r.getAccepted());
            assertEquals(5 * M, r.getDistance(), 1e-6);
            assertEquals(5 * M, r.getOdometerDelta(), 1e-6);
            assertEquals(0.5 * M, r.getEffectiveSpeed(), 1e-6); // implied: no device speed
            // 40 m accuracy passes the 50 m acceptance threshold. The distance is measured but the
            // odometer stays, and the reported 7.5 m/s becomes the effective speed.
            r = fix(p, 52.001, 40.0, 7.5, 20_000L, true, null); // worse than the odometer's 20 m
            assertTrue(r.getAccepted());
            assertEquals(5 * M, r.getDistance(), 1e-6);
            assertEquals(0.0, r.getOdometerDelta(), 0.0);
            assertEquals(7.5, p.lastEffectiveSpeed(), 0.0);

            // Latitude 95 is outside the valid range. The result is an error with a message rather
            // than a rejection, and the last location is kept until reset.
            r = fix(p, 95.0, 5.0, -1.0, 30_000L, true, null);
            assertFalse(r.getAccepted());
            assertTrue(r.isError());
            assertNotNull(r.getErrorMessage());
            assertTrue(p.hasLastLocation());
            p.reset();
            assertFalse(p.hasLastLocation());
        }
    }

    @Test
    public void distanceFilterIsElasticAdaptiveAndStationaryAware() {
        // Walking at high confidence while charging, which the adaptive case below turns into
        // factors of 0.5 and 0.5.
        AdaptiveContext walking = new AdaptiveContext(0.5, true, ActivityType.WALKING, ActivityConfidence.HIGH, 1.0);
        try (LocationProcessor elastic = processor(10.0, false, false, 2, false, 0.0);
             LocationProcessor plain = processor(10.0, true, false, 2, false, 0.0);
             LocationProcessor parked = processor(10.0, true, false, 2, false, 50.0);
             LocationProcessor adaptive = processor(40.0, true, true, 2, false, 0.0)) {
            // Each processor accepts a first fix at 52.0, and every case below measures from it.
            for (LocationProcessor p : new LocationProcessor[] {elastic, plain, parked, adaptive}) {
                fix(p, 52.0, 5.0, 0.0, 0L, true, null);
            }
            // 22 m at 10 m/s: elastic filter 10 × (1 + 1 × 2) = 30 m
            rejected("distance_filter", fix(elastic, 52.0002, 5.0, 10.0, 10_000L, true, null));
            // Without elasticity, the 10 m filter lets the 22 m step through.
            assertTrue(fix(plain, 52.0002, 5.0, 10.0, 10_000L, true, null).getAccepted());
            // With a 50 m stationary radius, a 22 m step while not moving is rejected. The same
            // step while moving passes, since the rejected fix left the last location at 52.0.
            rejected("distance_filter", fix(parked, 52.0002, 5.0, 0.0, 10_000L, false, null));
            assertTrue(fix(parked, 52.0002, 5.0, 0.0, 10_000L, true, null).getAccepted());
            // adaptive: 40 × 0.5 (walking) × 0.5 (charging) = 10 m; without a context 40 m
            rejected("distance_filter", fix(adaptive, 52.0002, 5.0, 1.0, 10_000L, true, null));
            assertTrue(fix(adaptive, 52.0002, 5.0, 1.0, 10_000L, true, walking).getAccepted());
        }
    }

    @Test
    public void ignorePolicySkipsQualityChecksAndKalmanSmoothsDistances() {
        // Policy 1 with no filter, and policy 2 with Kalman smoothing and no filter.
        try (LocationProcessor ignore = processor(0.0, true, false, 1, false, 0.0);
             LocationProcessor kalman = processor(0.0, true, false, 2, true, 0.0)) {
            fix(ignore, 52.0, 5.0, -1.0, 0L, true, null);
            // Under policy 1, an 80 m fix is accepted although it exceeds the 50 m threshold.
            assertTrue(fix(ignore, 52.0005, 80.0, -1.0, 10_000L, true, null).getAccepted());
            fix(kalman, 52.0, 10.0, -1.0, 0L, true, null);
            double d = fix(kalman, 52.001, 10.0, -1.0, 10_000L, true, null).getDistance();
            // The distance is taken between smoothed positions: the second fix moves only 190/290
            // of its 10 × M step, the same gain as in the Kalman test.
            assertEquals(10 * M * 190 / 290, d, 1e-3);
        }
    }

    @Test
    public void adaptiveSamplingMultipliesFactorsAndNamesTheDecidingOne() {
        // Base filter 20 m. The second argument caps the result, and 0 leaves the first engine
        // uncapped.
        try (AdaptiveSamplingEngine e = new AdaptiveSamplingEngine(20.0, 0.0);
             AdaptiveSamplingEngine capped = new AdaptiveSamplingEngine(20.0, 50.0)) {
            AdaptiveSamplingResult r = e.compute(
                    new AdaptiveContext(0.5, true, ActivityType.WALKING, ActivityConfidence.HIGH, 1.0));
            // 20 × 0.5 × 0.5 × 1.0 = 5 m. The result also repeats the base and the three factors,
            // and names ACTIVITY as the source.
            assertEquals(new AdaptiveSamplingResult(5.0, 20.0, 0.5, 0.5, 1.0, AdaptiveSource.ACTIVITY), r);
            AdaptiveContext fastLowBattery =
                    new AdaptiveContext(0.1, false, ActivityType.IN_VEHICLE, ActivityConfidence.LOW, 20.0);
            // 20 × 1.0 × 2.0 × 2.0 = 80 m for a low battery, not charging, in a vehicle at 20 m/s,
            // with SPEED as the source.
            assertEquals(new AdaptiveSamplingResult(80.0, 20.0, 1.0, 2.0, 2.0, AdaptiveSource.SPEED),
                    e.compute(fastLowBattery));
            // The capped engine limits the same 80 m to 50 m.
            assertEquals(50.0, capped.compute(fastLowBattery).getEffectiveDistanceFilter(), 0.0);
            // At 10 m/s with 0.8 battery, the product is 20 × 1 × 1 × 1.5 = 30 m, again from
            // SPEED.
            assertEquals(new AdaptiveSamplingResult(30.0, 20.0, 1.0, 1.0, 1.5, AdaptiveSource.SPEED), e.compute(
                    new AdaptiveContext(0.8, false, ActivityType.UNKNOWN, ActivityConfidence.HIGH, 10.0)));
            // A bicycle at 2 m/s is expected to report STATIC as the source.
            assertEquals(AdaptiveSource.STATIC, e.compute(
                    new AdaptiveContext(0.8, false, ActivityType.ON_BICYCLE, ActivityConfidence.HIGH, 2.0)).getSource());
        }
    }

    @Test
    public void batteryBudgetAdjustsWhenDrainExceedsTheBudgetAndRestoresWithinIt() {
        // base filter 10 m, budget 2 %/h, HIGH accuracy, periodic from 60 s
        try (BatteryBudgetEngine b = new BatteryBudgetEngine(10.0, 2.0, 0, 60)) {
            // 360 fixes per hour is 1 m/s × 3600 s over the 10 m filter. That is under the 2 %/h
            // budget, so no event.
            assertNull(b.processSample(1.0, 0L)); // 360 fixes/h × 0.002 % = 0.72 %/h
            // The two samples average 5.5 m/s, or 19800 m/h. Over 10 m that is 1980 fixes, about
            // 3.96 %/h, above the budget, so an adjustment follows.
            BudgetAdjustmentEvent e = b.processSample(10.0, 100L); // mean 5.5 m/s: 1980 fixes/h
            assertNotNull(e);
            // The event carries the measured drain, the budget, a doubled 20 m filter, accuracy
            // index 1 and the 60 s periodic interval. The getters below report the same values.
            assertEquals(new BudgetAdjustmentEvent(3.96, 2.0, 20.0, 1, 60), round(e));
            assertEquals(20.0, b.distanceFilter(), 0.0);
            assertEquals(1, b.accuracyIndex());
            assertEquals(Integer.valueOf(60), b.periodicInterval());
            assertNull(b.processSample(10.0, 110L)); // within 60 s of the last evaluation
            // 900 s after the last evaluation, a stopped sample gives zero drain. The event
            // restores the base filter, index 0 and no periodic interval.
            e = b.processSample(0.0, 1_000L); // stopped: base values fit the budget again
            assertEquals(new BudgetAdjustmentEvent(0.0, 2.0, 10.0, 0, null), e);
            assertNull(b.periodicInterval());
            // reset restores the base values whatever samples came before.
            b.processSample(10.0, 2_000L);
            b.reset();
            assertEquals(10.0, b.distanceFilter(), 0.0);
            assertEquals(0, b.accuracyIndex());
        }
    }

    /**
     * Rounds the drain to six decimals in place, so floating error does not break the equality
     * check.
     */
    private static BudgetAdjustmentEvent round(BudgetAdjustmentEvent e) {
        e.setCurrentBatteryDrain(Math.round(e.getCurrentBatteryDrain() * 1e6) / 1e6);
        return e;
    }

    @Test
    public void coordinatorFusesSignalsAndSwitchesByMode() {
        // true enables geofences when stationary; the coordinator starts in continuous mode.
        try (SmartMotionCoordinator c = new SmartMotionCoordinator(true)) {
            assertEquals(CoordinatorAction.NONE, c.onAccelStateChange(true)); // already continuous
            assertEquals(CoordinatorAction.NONE, c.onSpeedStateChange(true));
            assertEquals(CoordinatorAction.NONE, c.onAccelStateChange(false)); // speed still moving
            assertTrue(c.isSpeedMoving());
            assertFalse(c.isAccelMoving());
            // With both signals stationary and geofences enabled, the switch is to stationary
            // geofences.
            assertEquals(CoordinatorAction.SWITCH_TO_STATIONARY_GEOFENCES, c.onSpeedStateChange(false));
            // In geofence mode, a configuration check with true asks for nothing, while false
            // switches to periodic.
            assertEquals(CoordinatorAction.NONE, c.evaluateConfigurationChange(true));
            assertEquals(CoordinatorAction.SWITCH_TO_STATIONARY_PERIODIC, c.evaluateConfigurationChange(false));
            // Geofences are now disabled, and since the mode is periodic, the check has nothing to
            // change.
            c.setUseGeofencesWhenStationary(false);
            assertEquals(CoordinatorAction.NONE, c.evaluateConfigurationChange(true));
            // One moving signal brings back continuous. When it stops, periodic follows, as
            // geofences are off.
            assertEquals(CoordinatorAction.SWITCH_TO_CONTINUOUS, c.onAccelStateChange(true));
            assertEquals(CoordinatorAction.SWITCH_TO_STATIONARY_PERIODIC, c.onAccelStateChange(false));
            c.setCurrentMode(TrackingMode.CONTINUOUS);
            // After continuous mode is forced with nothing moving, the configuration check
            // switches to periodic.
            assertEquals(CoordinatorAction.SWITCH_TO_STATIONARY_PERIODIC, c.evaluateConfigurationChange(true));
        }
    }

    @Test
    public void tripRunsFromMotionStartToStopWithDistanceDurationAndWaypoints() {
        try (TripManager t = new TripManager()) {
            // A fix before any trip is not kept: the trip later has only one waypoint.
            t.onLocationReceived(51.0, 13.0, 0L); // no trip yet
            // Starting motion opens a trip at 52.0 and returns nothing.
            assertNull(t.onMotionStateChanged(true, 52.0, 13.0, 1_000L, 0L));
            assertTrue(t.isTripActive());
            // A second start while a trip is active keeps the first start point and time.
            assertNull(t.onMotionStateChanged(true, 52.0, 13.0, 2_000L, 0L));
            t.onLocationReceived(52.001, 13.0, 61_000L);
            TripData trip = t.onMotionStateChanged(false, 52.002, 13.0, 121_000L, 0L);
            // Start, waypoint and stop are 0.001 degree apart each, so the distance is 20 × M,
            // about 222 m.
            assertEquals(20 * M, trip.getDistanceMeters(), 1e-6);
            // 121000 − 1000 ms.
            assertEquals(120.0, trip.getDurationSeconds(), 0.0);
            assertEquals(new TripLocation(52.0, 13.0), trip.getStartLocation());
            assertEquals(new TripLocation(52.002, 13.0), trip.getStopLocation());
            assertEquals(1, trip.getWaypoints().size());
            assertEquals(new TripWaypoint(52.001, 13.0, 61_000L), trip.getWaypoints().get(0));
            assertFalse(t.isTripActive());
            // A stop without an active trip returns null.
            assertNull(t.onMotionStateChanged(false, null, null, 130_000L, 0L));

            // Without coordinates, the distance comes from the odometer argument: 1500 − 1000 =
            // 500 m over 260000 − 200000 ms, which is 60 s. The trip has no start location and no
            // waypoints.
            t.onMotionStateChanged(true, null, null, 200_000L, 1_000L); // odometer decides when it grew
            trip = t.onMotionStateChanged(false, null, null, 260_000L, 1_500L);
            assertEquals(500.0, trip.getDistanceMeters(), 0.0);
            assertEquals(60.0, trip.getDurationSeconds(), 0.0);
            assertNull(trip.getStartLocation());
            assertTrue(trip.getWaypoints().isEmpty());
        }
    }
}

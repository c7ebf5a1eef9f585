//! SmartMotionCoordinator: fuses accelerometer and speed motion states and answers the
//! CoordinatorAction to take; setters change the tracking mode and geofence use.
//!
//! Rule:
//! - moving = accelerometer says moving OR speed says moving (stationary only when both say so);
//!   both start stationary, the mode starts CONTINUOUS.
//! - target mode: moving → CONTINUOUS; stationary → STATIONARY_GEOFENCES when geofences are used
//!   when stationary and connected (last `evaluate_configuration_change` argument, initially
//!   true), else STATIONARY_PERIODIC.
//! - `on_accel_state_change` / `on_speed_state_change`: NONE unless the fused state changes; then
//!   the switch to the target mode, or NONE when the current mode already is it.
//! - `evaluate_configuration_change(geofences_connected)`: the switch to the target mode for the
//!   current state, or NONE when the current mode already is it.
//! - Answering a switch sets the current mode to its target (the caller is expected to follow);
//!   `set_current_mode` overrides it.

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct SmartMotionCoordinator {
    pub state: Mutex<SmartMotionCoordinatorState>,
}

#[derive(Debug, Default)]
pub struct SmartMotionCoordinatorState {
    pub use_geofences_when_stationary: bool,
    pub geofences_connected: bool,
    pub accel_moving: bool,
    pub speed_moving: bool,
    pub mode: TrackingMode,
}

impl SmartMotionCoordinatorState {
    fn moving(&self) -> bool {
        self.accel_moving || self.speed_moving
    }
    /// The switch to the target mode (recorded as current), or NONE.
    fn act(&mut self) -> CoordinatorAction {
        let (target, action) = match () {
            _ if self.moving() => (TrackingMode::Continuous, CoordinatorAction::SwitchToContinuous),
            _ if self.use_geofences_when_stationary && self.geofences_connected => {
                (TrackingMode::StationaryGeofences, CoordinatorAction::SwitchToStationaryGeofences)
            }
            _ => (TrackingMode::StationaryPeriodic, CoordinatorAction::SwitchToStationaryPeriodic),
        };
        if self.mode == target {
            return CoordinatorAction::None;
        }
        self.mode = target;
        action
    }
    fn signal(&mut self, accel: bool, moving: bool) -> CoordinatorAction {
        let before = self.moving();
        *(if accel { &mut self.accel_moving } else { &mut self.speed_moving }) = moving;
        if self.moving() == before { CoordinatorAction::None } else { self.act() }
    }
}

crate::handle_fns!(SmartMotionCoordinator, smartmotioncoordinator);

crate::constructor!(fn smartmotioncoordinator_new(use_geofences_when_stationary: bool) -> SmartMotionCoordinator {
    let st = SmartMotionCoordinatorState { use_geofences_when_stationary, geofences_connected: true, ..Default::default() };
    Ok(SmartMotionCoordinator { state: Mutex::new(st) })
});

crate::method!(fn smartmotioncoordinator_evaluate_configuration_change(o: &SmartMotionCoordinator, geofences_connected: bool) -> CoordinatorAction {
    let mut st = lock(&o.state);
    st.geofences_connected = geofences_connected;
    Ok(st.act())
});
crate::method!(fn smartmotioncoordinator_is_accel_moving(o: &SmartMotionCoordinator) -> bool {
    Ok(lock(&o.state).accel_moving)
});
crate::method!(fn smartmotioncoordinator_is_speed_moving(o: &SmartMotionCoordinator) -> bool {
    Ok(lock(&o.state).speed_moving)
});
crate::method!(fn smartmotioncoordinator_on_accel_state_change(o: &SmartMotionCoordinator, is_moving: bool) -> CoordinatorAction {
    Ok(lock(&o.state).signal(true, is_moving))
});
crate::method!(fn smartmotioncoordinator_on_speed_state_change(o: &SmartMotionCoordinator, is_moving: bool) -> CoordinatorAction {
    Ok(lock(&o.state).signal(false, is_moving))
});
crate::method!(fn smartmotioncoordinator_set_current_mode(o: &SmartMotionCoordinator, mode: TrackingMode) -> () {
    lock(&o.state).mode = mode;
    Ok(())
});
crate::method!(fn smartmotioncoordinator_set_use_geofences_when_stationary(o: &SmartMotionCoordinator, value: bool) -> () {
    lock(&o.state).use_geofences_when_stationary = value;
    Ok(())
});

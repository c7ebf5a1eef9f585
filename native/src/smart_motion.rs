//! SmartMotionCoordinator: fuses accelerometer and speed motion states and answers the
//! CoordinatorAction to take; setters change the tracking mode and geofence use.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct SmartMotionCoordinator {
    pub state: Mutex<SmartMotionCoordinatorState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct SmartMotionCoordinatorState {
    pub use_geofences_when_stationary: bool,
}

crate::handle_fns!(SmartMotionCoordinator, smartmotioncoordinator);

crate::constructor!(fn smartmotioncoordinator_new(use_geofences_when_stationary: bool) -> SmartMotionCoordinator {
    Ok(SmartMotionCoordinator { state: Mutex::new(SmartMotionCoordinatorState { use_geofences_when_stationary }) })
});

crate::method!(fn smartmotioncoordinator_evaluate_configuration_change(o: &SmartMotionCoordinator, geofences_connected: bool) -> CoordinatorAction);
crate::method!(fn smartmotioncoordinator_is_accel_moving(o: &SmartMotionCoordinator) -> bool);
crate::method!(fn smartmotioncoordinator_is_speed_moving(o: &SmartMotionCoordinator) -> bool);
crate::method!(fn smartmotioncoordinator_on_accel_state_change(o: &SmartMotionCoordinator, is_moving: bool) -> CoordinatorAction);
crate::method!(fn smartmotioncoordinator_on_speed_state_change(o: &SmartMotionCoordinator, is_moving: bool) -> CoordinatorAction);
crate::method!(fn smartmotioncoordinator_set_current_mode(o: &SmartMotionCoordinator, mode: TrackingMode) -> ());
crate::method!(fn smartmotioncoordinator_set_use_geofences_when_stationary(o: &SmartMotionCoordinator, value: bool) -> ());

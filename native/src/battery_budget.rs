//! BatteryBudgetEngine: battery drain per hour against the budget, adjusting distance filter,
//! accuracy (0-based DesiredAccuracy codes, section 8.6) and periodic interval.
//! `process_sample` takes a timestamp in seconds.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct BatteryBudgetEngine {
    pub state: Mutex<BatteryBudgetEngineState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct BatteryBudgetEngineState {
    pub distance_filter: f64,
    pub low_speed_threshold: f64,
    pub max_accuracy: i32,
    pub min_periodic_interval: Option<i32>,
}

crate::handle_fns!(BatteryBudgetEngine, batterybudgetengine);

crate::constructor!(fn batterybudgetengine_new(distance_filter: f64, low_speed_threshold: f64, max_accuracy: i32, min_periodic_interval: Option<i32>) -> BatteryBudgetEngine {
    Ok(BatteryBudgetEngine { state: Mutex::new(BatteryBudgetEngineState { distance_filter, low_speed_threshold, max_accuracy, min_periodic_interval }) })
});

crate::method!(fn batterybudgetengine_accuracy_index(o: &BatteryBudgetEngine) -> i32);
crate::method!(fn batterybudgetengine_distance_filter(o: &BatteryBudgetEngine) -> f64);
crate::method!(fn batterybudgetengine_periodic_interval(o: &BatteryBudgetEngine) -> Option<i32>);
crate::method!(fn batterybudgetengine_process_sample(o: &BatteryBudgetEngine, speed_mps: f64, timestamp_secs: i64) -> Option<BudgetAdjustmentEvent>);
crate::method!(fn batterybudgetengine_reset(o: &BatteryBudgetEngine) -> ());

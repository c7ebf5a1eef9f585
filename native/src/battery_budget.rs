//! BatteryBudgetEngine: battery drain per hour against the budget, adjusting distance filter,
//! accuracy (0-based DesiredAccuracy codes, section 8.6) and periodic interval.
//!
//! Constructor `(distance_filter, low_speed_threshold, max_accuracy, min_periodic_interval)`, the
//! second name not fitting: base distance filter (m); budget (% of battery per hour,
//! `GeoConfig.batteryBudgetPerHour`; ≤ 0: never adjust); the configured accuracy code (start, and the
//! most accurate it sets); the shortest periodic interval it may set (s; None: never sets one).
//!
//! `process_sample(speed_mps, timestamp_secs)`, at most one evaluation per 60 s (the first
//! sample evaluates):
//! - speed = mean of the last 300 s of samples (negative or not finite: 0);
//! - drain (%/h) = fixes per hour × cost per fix of the code (HIGH 0.002, MEDIUM 0.001, LOW
//!   0.0005, VERY_LOW 0.00025, PASSIVE 0 %); fixes per hour = 3600 × min(1, speed / filter), at
//!   most 3600 / periodic interval when one is set;
//! - drain > budget: one step: filter × 2 (≤ 8 × base), code + 1 (≤ VERY_LOW 3), periodic interval
//!   = the shortest, then × 2 (≤ 3600 s); the event has the drain and the new values; None when
//!   all are at their limits;
//! - drain within budget, values not at base, drain at base values within budget too: back to
//!   base (an event); otherwise None.

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

const COST_PER_FIX: [f64; 5] = [0.002, 0.001, 0.0005, 0.00025, 0.0];

pub struct BatteryBudgetEngine {
    pub state: Mutex<BatteryBudgetEngineState>,
}

/// Current tuning (filter m, accuracy code, periodic interval s).
#[derive(Debug, Default, Clone, Copy, PartialEq)]
pub struct Tuning {
    pub filter: f64,
    pub accuracy: i32,
    pub periodic: Option<i32>,
}

impl Tuning {
    /// Estimated drain in % per hour at mean speed `v` (m/s).
    fn drain(&self, v: f64) -> f64 {
        let mut per_hour = 3600.0 * (v / self.filter.max(1.0)).min(1.0);
        if let Some(p) = self.periodic.filter(|p| *p > 0) {
            per_hour = per_hour.min(3600.0 / p as f64);
        }
        per_hour * COST_PER_FIX[self.accuracy.clamp(0, 4) as usize]
    }
}

#[derive(Debug, Default)]
pub struct BatteryBudgetEngineState {
    pub base: Tuning,
    pub budget: f64,
    pub min_periodic_interval: Option<i32>,
    pub now: Tuning,
    /// (timestamp s, speed m/s) of the last 300 s.
    pub samples: Vec<(i64, f64)>,
    pub last_evaluation: Option<i64>,
}

impl BatteryBudgetEngineState {
    fn sample(&mut self, speed: f64, ts: i64) -> Option<BudgetAdjustmentEvent> {
        self.samples.retain(|s| s.0 <= ts && ts - s.0 < 300);
        self.samples.push((ts, if speed.is_finite() { speed.max(0.0) } else { 0.0 }));
        if self.budget <= 0.0 || self.last_evaluation.map_or(false, |t| t <= ts && ts - t < 60) {
            return None;
        }
        self.last_evaluation = Some(ts);
        let v = self.samples.iter().map(|s| s.1).sum::<f64>() / self.samples.len() as f64;
        let drain = self.now.drain(v);
        let next = if drain > self.budget {
            let n = self.now;
            Tuning {
                filter: (n.filter * 2.0).min(self.base.filter * 8.0).max(n.filter),
                accuracy: (n.accuracy + 1).min(3).max(n.accuracy),
                periodic: self.min_periodic_interval.map(|m| n.periodic.map_or(m, |p| p.saturating_mul(2).min(3600).max(p))),
            }
        } else if self.now != self.base && self.base.drain(v) <= self.budget {
            self.base
        } else {
            return None;
        };
        if next == self.now {
            return None;
        }
        self.now = next;
        Some(BudgetAdjustmentEvent { current_battery_drain: drain, target_budget: self.budget, new_distance_filter: next.filter, new_desired_accuracy: next.accuracy, new_periodic_interval: next.periodic })
    }
}

crate::handle_fns!(BatteryBudgetEngine, batterybudgetengine);

crate::constructor!(fn batterybudgetengine_new(distance_filter: f64, budget_per_hour: f64, max_accuracy: i32, min_periodic_interval: Option<i32>) -> BatteryBudgetEngine {
    let base = Tuning { filter: distance_filter, accuracy: max_accuracy.clamp(0, 4), periodic: None };
    Ok(BatteryBudgetEngine { state: Mutex::new(BatteryBudgetEngineState { base, budget: budget_per_hour, min_periodic_interval, now: base, ..Default::default() }) })
});

crate::method!(fn batterybudgetengine_accuracy_index(o: &BatteryBudgetEngine) -> i32 {
    Ok(lock(&o.state).now.accuracy)
});
crate::method!(fn batterybudgetengine_distance_filter(o: &BatteryBudgetEngine) -> f64 {
    Ok(lock(&o.state).now.filter)
});
crate::method!(fn batterybudgetengine_periodic_interval(o: &BatteryBudgetEngine) -> Option<i32> {
    Ok(lock(&o.state).now.periodic)
});
crate::method!(fn batterybudgetengine_process_sample(o: &BatteryBudgetEngine, speed_mps: f64, timestamp_secs: i64) -> Option<BudgetAdjustmentEvent> {
    Ok(lock(&o.state).sample(speed_mps, timestamp_secs))
});
crate::method!(fn batterybudgetengine_reset(o: &BatteryBudgetEngine) -> () {
    let mut st = lock(&o.state);
    st.now = st.base;
    st.samples.clear();
    st.last_evaluation = None;
    Ok(())
});

//! EventDispatcher: takes a processed fix, applies the persistence rules of the engine config and
//! writes it through its DatabaseManager with EngineState's route context; says whether it was stored.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::{DatabaseManager, EngineState};
use std::sync::{Arc, Mutex};

pub struct EventDispatcher {
    /// The two constructor arguments (owned clones, kept for the dispatcher's lifetime).
    pub db: Arc<DatabaseManager>,
    pub engine: Arc<EngineState>,
    pub state: Mutex<EventDispatcherState>,
}

/// Mutable state; add fields as the logic needs.
#[derive(Debug, Default)]
pub struct EventDispatcherState {}

crate::handle_fns!(EventDispatcher, eventdispatcher);

crate::constructor!(fn eventdispatcher_new(db: Arc<DatabaseManager>, state: Arc<EngineState>) -> EventDispatcher {
    Ok(EventDispatcher { db, engine: state, state: Mutex::default() })
});

crate::method!(fn eventdispatcher_on_location_update(o: &EventDispatcher, uuid: Option<String>, latitude: f64, longitude: f64, altitude: f64, speed: f64, heading: f64, accuracy: f64, is_moving: bool, save_to_db: bool, record_metadata_json: Option<String>) -> bool);

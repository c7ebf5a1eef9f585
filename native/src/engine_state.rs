//! EngineState: the engine config (also from JSON), health, route context, dynamic headers and
//! the tracking flag. Used by EventDispatcher (route context, persistence rules).
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::collections::HashMap;
use std::sync::Mutex;

pub struct EngineState {
    pub state: Mutex<EngineStateState>,
}

/// Mutable state; add fields as the logic needs. (`EngineConfig::default()` is all zeros/empty.)
#[derive(Debug, Default)]
pub struct EngineStateState {
    pub config: EngineConfig,
    pub tracking: bool,
    pub route_context: Option<String>,
    /// Merged over `config.http.headers` by `get_config` (dynamic values win).
    pub dynamic_headers: HashMap<String, String>,
}

crate::handle_fns!(EngineState, enginestate);

crate::constructor!(fn enginestate_new() -> EngineState {
    Ok(EngineState { state: Mutex::new(EngineStateState::default()) })
});

crate::method!(fn enginestate_get_config(o: &EngineState) -> EngineConfig {
    let st = lock(&o.state);
    let mut c = st.config.clone();
    c.http.headers.extend(st.dynamic_headers.clone());
    Ok(c)
});

crate::method!(fn enginestate_get_health(o: &EngineState) -> HealthState);
crate::method!(fn enginestate_get_route_context(o: &EngineState) -> Option<String> {
    Ok(lock(&o.state).route_context.clone())
});

crate::method!(fn enginestate_set_dynamic_headers(o: &EngineState, headers: HashMap<String, String>) -> () {
    lock(&o.state).dynamic_headers = headers;
    Ok(())
});

crate::method!(fn enginestate_set_route_context(o: &EngineState, context: Option<String>) -> () {
    lock(&o.state).route_context = context;
    Ok(())
});

crate::method!(fn enginestate_set_tracking(o: &EngineState, tracking: bool) -> () {
    lock(&o.state).tracking = tracking;
    Ok(())
});

crate::method!(fn enginestate_update_config(o: &EngineState, new_config: EngineConfig) -> () {
    lock(&o.state).config = new_config;
    Ok(())
});

crate::method!(throws fn enginestate_update_config_from_json(o: &EngineState, json: String) -> ());

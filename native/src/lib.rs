//! tracelet_core: the native core behind the JNA bindings in `src/main/java/uniffi/tracelet_core`.
//! Contract: shared/design/native-abi.md. Standard library only.
//!
//! Layout: `ffi` (C structs, buffers, status and handle protocol, export macros, future stubs),
//! `records` (wire format and every record/enum/error), `integrity` (contract version and
//! checksums), `functions` (the five top-level functions), `sha256`, and one file per object.
//!
//! Errors: `Err("msg".into())` gives status 2; `Err(TraceletError::Database(m).into())`
//! (or `?` on a `Result<_, TraceletError>`) gives status 1 in `throws` exports, 2 elsewhere.
//! Panics are caught (status 2). After a build, `native/check_symbols.sh` checks the exports.

pub mod ffi;
pub mod functions;
pub mod integrity;
pub mod records;
pub mod sha256;

pub mod adaptive_sampling;
pub mod audit_trail;
pub mod battery_budget;
pub mod database;
pub mod engine_state;
pub mod event_dispatcher;
pub mod geofence_evaluator;
pub mod kalman;
pub mod location_processor;
pub mod privacy_zone;
pub mod schedule_parser;
pub mod smart_motion;
pub mod trip_manager;

pub use database::DatabaseManager;
pub use engine_state::EngineState;

//! AuditTrailEngine: SHA-256 hash chain over stored locations and its verification.
//! Hash of entry i = `functions::sha256_hex(&functions::canonical_string(prev, i, loc))`, starting
//! from `functions::genesis_hash(device_id)`; `verify_chain` must use the very same functions.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct AuditTrailEngine {
    pub state: Mutex<AuditTrailEngineState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct AuditTrailEngineState {
    pub device_id: String,
    pub max_records: i32,
    pub custom_trail: Option<String>,
}

crate::handle_fns!(AuditTrailEngine, audittrailengine);

crate::constructor!(fn audittrailengine_new(device_id: String, max_records: i32, custom_trail: Option<String>) -> AuditTrailEngine {
    Ok(AuditTrailEngine { state: Mutex::new(AuditTrailEngineState { device_id, max_records, custom_trail }) })
});

crate::method!(fn audittrailengine_generate_next_hash(o: &AuditTrailEngine, loc: LocationRecord) -> AuditAppendResult);
crate::method!(fn audittrailengine_reset_state(o: &AuditTrailEngine) -> ());
crate::method!(fn audittrailengine_verify_chain(o: &AuditTrailEngine, records: Vec<AuditRecordWithLocation>) -> AuditVerificationResult);

//! AuditTrailEngine: SHA-256 hash chain over stored locations and its verification.
//! Hash of entry i = `functions::sha256_hex(&functions::canonical_string(prev, i, loc))`, starting
//! from `functions::genesis_hash(device_id)`; `verify_chain` uses the very same functions.
//!
//! Constructor `(device_id, max_records, custom_trail)` (Java wrapper names): continues a device's
//! chain. `custom_trail` is the hash of the chain's last stored entry and `max_records` that
//! entry's chain index: the next entry gets index `max_records + 1` and previous hash
//! `custom_trail`. With `custom_trail` None the chain starts at the genesis hash, index 0.

use crate::ffi::*;
use crate::functions::{canonical_string, genesis_hash, sha256_hex};
use crate::records::*;
use std::sync::Mutex;

pub struct AuditTrailEngine {
    pub state: Mutex<AuditTrailEngineState>,
}

/// Mutable state: the device and where the chain goes on (previous hash, next index).
#[derive(Debug, Default)]
pub struct AuditTrailEngineState {
    pub device_id: String,
    pub prev_hash: String,
    pub next_index: i32,
}

crate::handle_fns!(AuditTrailEngine, audittrailengine);

crate::constructor!(fn audittrailengine_new(device_id: String, max_records: i32, custom_trail: Option<String>) -> AuditTrailEngine {
    let (prev_hash, next_index) = match custom_trail {
        Some(h) => (h, max_records.saturating_add(1).max(0)),
        None => (genesis_hash(&device_id), 0),
    };
    Ok(AuditTrailEngine { state: Mutex::new(AuditTrailEngineState { device_id, prev_hash, next_index }) })
});

// Hashes `loc` as the next entry and advances the chain.
crate::method!(fn audittrailengine_generate_next_hash(o: &AuditTrailEngine, loc: LocationRecord) -> AuditAppendResult {
    let mut st = lock(&o.state);
    let hash = sha256_hex(&canonical_string(&st.prev_hash, st.next_index, &loc));
    let r = AuditAppendResult { hash: hash.clone(), previous_hash: std::mem::replace(&mut st.prev_hash, hash),
        chain_index: st.next_index };
    st.next_index = st.next_index.saturating_add(1);
    Ok(r)
});

// Restarts at the genesis hash, index 0.
crate::method!(fn audittrailengine_reset_state(o: &AuditTrailEngine) -> () {
    let mut st = lock(&o.state);
    st.prev_hash = genesis_hash(&st.device_id);
    st.next_index = 0;
    Ok(())
});

// Checks the records in list order and stops at the first break. Record k must have chain index
// `first + k`, a previous hash equal to record k-1's hash (record 0 with index 0: the genesis
// hash; a first record with a later index anchors a partial chain) and, when it carries its
// location, the hash recomputed from it. Records without a location are only link-checked.
// verifiedRecords: records whose hash was recomputed before the break; brokenAtIndex: the list
// position of the first bad record (= its chain index in a full chain); brokenAtUuid: its
// location's uuid if any; error: what failed.
crate::method!(fn audittrailengine_verify_chain(o: &AuditTrailEngine, records: Vec<AuditRecordWithLocation>) -> AuditVerificationResult {
    let genesis = genesis_hash(&lock(&o.state).device_id);
    let mut res = AuditVerificationResult { is_valid: true, total_records: records.len() as i32, ..Default::default() };
    for (k, r) in records.iter().enumerate() {
        let loc = r.location.as_ref().filter(|_| r.has_location);
        let problem = if k == 0 {
            (r.chain_index == 0 && r.previous_hash != genesis).then(|| "first record does not start at the genesis hash".to_string())
        } else {
            let p = &records[k - 1];
            if r.chain_index != p.chain_index.wrapping_add(1) {
                Some(format!("chain index {} follows {}", r.chain_index, p.chain_index))
            } else {
                (r.previous_hash != p.hash).then(|| "previous hash does not match the preceding record".to_string())
            }
        }
        .or_else(|| {
            let l = loc?;
            (sha256_hex(&canonical_string(&r.previous_hash, r.chain_index, l)) != r.hash)
                .then(|| "hash does not match the record's location".to_string())
        });
        if let Some(e) = problem {
            res.is_valid = false;
            res.broken_at_index = Some(k as i32);
            res.broken_at_uuid = loc.map(|l| l.uuid.clone());
            res.error = Some(format!("record {k}: {e}"));
            break;
        }
        res.verified_records += loc.is_some() as i32;
    }
    Ok(res)
});

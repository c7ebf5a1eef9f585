//! ScheduleParser: the schedule strings of `TlAppConfig.schedule`; whether now is inside, and the
//! next start and stop (epoch ms), given a time in ms and a timezone offset in minutes.
#![allow(unused_variables, unused_imports)] // while methods are stubs

use crate::ffi::*;
use crate::records::*;
use std::sync::Mutex;

pub struct ScheduleParser {
    pub state: Mutex<ScheduleParserState>,
}

/// Mutable state (constructor arguments first); add fields as needed.
#[derive(Debug, Default)]
pub struct ScheduleParserState {}

crate::handle_fns!(ScheduleParser, scheduleparser);

crate::constructor!(fn scheduleparser_new() -> ScheduleParser {
    Ok(ScheduleParser { state: Mutex::new(ScheduleParserState::default()) })
});

crate::method!(fn scheduleparser_calculate_next_alarms(o: &ScheduleParser, schedules: Vec<String>, now_ms: i64, tz_offset_minutes: i32) -> ScheduleAlarms);
crate::method!(fn scheduleparser_is_within_schedule(o: &ScheduleParser, schedules: Vec<String>, now_ms: i64, tz_offset_minutes: i32) -> bool);

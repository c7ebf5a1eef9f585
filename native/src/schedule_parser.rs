//! ScheduleParser: the schedule strings of `TlAppConfig.schedule`; whether now is inside, and the
//! next start and stop (epoch ms), given a time in ms and a timezone offset in minutes.
//!
//! Format: `DAYS HH:mm-HH:mm [DATE]`, fields separated by spaces.
//! - `DAYS`: comma-separated weekdays or inclusive ranges, 1 = Sunday … 7 = Saturday
//!   (`1-7`, `2,4,6`, `2-4,6`).
//! - `HH:mm-HH:mm`: local start and end (hours 0-23, `24:00` allowed as end). An end at or before
//!   the start ends on the next day (`22:00-06:00`; equal times = 24 hours). The window belongs to
//!   the day it starts on.
//! - `DATE` (optional): `yyyy-MM-dd` or an inclusive range `yyyy-MM-dd..yyyy-MM-dd`, limiting the
//!   days a window may start on.
//!
//! Several strings combine (union); a malformed string is ignored. Local time = UTC +
//! `tz_offset_minutes` (e.g. 120 for UTC+2).
//!
//! `calculate_next_alarms`: `next_start_ms` is the next moment after now at which the union goes
//! from outside to inside (when inside now: the first start after the current stop);
//! `next_stop_ms` is the end of the current stretch when inside now, else the end of the stretch
//! starting at `next_start_ms`. Back-to-back windows merge. A value that does not exist (no
//! future window, or a stretch that never ends within ~50 years) is -1.

use crate::records::*;
use std::sync::Mutex;

const MIN: i64 = 60_000;
const DAY: i64 = 86_400_000;
/// Times are clamped to ±2^50 ms (±35 000 years) so no arithmetic overflows.
const CLAMP: i64 = 1 << 50;
/// At most this many merged windows make up one stretch.
const MAX_STEPS: usize = 20_000;

pub struct ScheduleParser {
    pub state: Mutex<ScheduleParserState>,
}

/// No state: both methods are pure.
#[derive(Debug, Default)]
pub struct ScheduleParserState {}

/// One parsed schedule string: weekdays (index 1..=7), start/end minutes from the start day's
/// midnight (`start < end ≤ start + 1440`), first and last allowed start day (days since epoch).
#[derive(Debug, Clone, PartialEq)]
pub struct Schedule {
    pub days: [bool; 8],
    pub start: i64,
    pub end: i64,
    pub from: i64,
    pub to: i64,
}

fn digits(s: &str, min_len: usize, max_len: usize) -> Option<i64> {
    let ok = (min_len..=max_len).contains(&s.len()) && s.bytes().all(|b| b.is_ascii_digit());
    if ok { s.parse().ok() } else { None }
}

fn hm(s: &str) -> Option<i64> {
    let (h, m) = s.split_once(':')?;
    let (h, m) = (digits(h, 1, 2)?, digits(m, 2, 2)?);
    (m < 60 && (h < 24 || (h, m) == (24, 0))).then_some(h * 60 + m)
}

/// Days since 1970-01-01 of a valid `yyyy-MM-dd`.
fn date(s: &str) -> Option<i64> {
    let mut p = s.split('-');
    let (y, m, d) = (digits(p.next()?, 4, 4)?, digits(p.next()?, 2, 2)?, digits(p.next()?, 2, 2)?);
    let leap = y % 4 == 0 && (y % 100 != 0 || y % 400 == 0);
    let mdays = [31, if leap { 29 } else { 28 }, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31];
    if p.next().is_some() || !(1..=12).contains(&m) || d < 1 || d > mdays[m as usize - 1] {
        return None;
    }
    let y = if m <= 2 { y - 1 } else { y };
    let (era, mp) = (y.div_euclid(400), (m + 9) % 12);
    let yoe = y - era * 400;
    let doe = yoe * 365 + yoe / 4 - yoe / 100 + (153 * mp + 2) / 5 + d - 1;
    Some(era * 146_097 + doe - 719_468)
}

/// Parses one schedule string; None when malformed.
pub fn parse(s: &str) -> Option<Schedule> {
    let t: Vec<&str> = s.split_whitespace().collect();
    if !(2..=3).contains(&t.len()) {
        return None;
    }
    let mut days = [false; 8];
    for item in t[0].split(',') {
        let (a, b) = item.split_once('-').unwrap_or((item, item));
        let (a, b) = (digits(a, 1, 1)?, digits(b, 1, 1)?);
        if a < 1 || b > 7 || a > b {
            return None;
        }
        (a..=b).for_each(|d| days[d as usize] = true);
    }
    let (a, b) = t[1].split_once('-')?;
    let (start, mut end) = (hm(a)?, hm(b)?);
    if start >= 1440 {
        return None;
    }
    if end <= start {
        end += 1440;
    }
    let (from, to) = match t.get(2) {
        None => (i64::MIN, i64::MAX),
        Some(d) => {
            let (a, b) = d.split_once("..").unwrap_or((d, d));
            (date(a)?, date(b)?)
        }
    };
    (from <= to).then_some(Schedule { days, start, end, from, to })
}

impl Schedule {
    fn starts_on(&self, day: i64) -> bool {
        self.days[((day + 4).rem_euclid(7) + 1) as usize] && self.from <= day && day <= self.to
    }
    /// End of a window of this schedule containing local time `t`.
    fn end_at(&self, t: i64) -> Option<i64> {
        let d = t.div_euclid(DAY);
        (d - 1..=d)
            .filter(|&d| self.starts_on(d))
            .map(|d| (d * DAY + self.start * MIN, d * DAY + self.end * MIN))
            .filter(|&(s, e)| s <= t && t < e)
            .map(|(_, e)| e)
            .max()
    }
    /// First window start at or after local time `t`.
    fn next_start(&self, t: i64) -> Option<i64> {
        let d0 = t.div_euclid(DAY).max(self.from);
        (d0..d0 + 8)
            .take_while(|&d| d <= self.to)
            .filter(|&d| self.starts_on(d))
            .map(|d| d * DAY + self.start * MIN)
            .find(|&s| s >= t)
    }
}

fn parse_all(schedules: &[String]) -> Vec<Schedule> {
    schedules.iter().filter_map(|s| parse(s)).collect()
}

fn end_at(ss: &[Schedule], t: i64) -> Option<i64> {
    ss.iter().filter_map(|s| s.end_at(t)).max()
}

/// End of the stretch (merged windows) containing `t` (`t` itself when outside); None if endless.
fn stretch_end(ss: &[Schedule], mut t: i64) -> Option<i64> {
    for _ in 0..MAX_STEPS {
        match end_at(ss, t) {
            Some(e) => t = e,
            None => return Some(t),
        }
    }
    None
}

fn local(now_ms: i64, tz: i32) -> i64 {
    now_ms.clamp(-CLAMP, CLAMP) + tz as i64 * MIN
}

/// Whether local time `now_ms + tz·60000` is inside one of the schedules.
pub fn is_within(schedules: &[String], now_ms: i64, tz: i32) -> bool {
    end_at(&parse_all(schedules), local(now_ms, tz)).is_some()
}

/// (next start, next stop) in epoch ms, -1 when none (see the module text).
pub fn next_alarms(schedules: &[String], now_ms: i64, tz: i32) -> (i64, i64) {
    let ss = parse_all(schedules);
    let now = local(now_ms, tz);
    let inside = end_at(&ss, now).is_some();
    let from = if inside { stretch_end(&ss, now) } else { Some(now) };
    let start = from.and_then(|t| ss.iter().filter_map(|s| s.next_start(t)).min());
    let stop = if inside { from } else { start.and_then(|s| stretch_end(&ss, s)) };
    let utc = |x: Option<i64>| x.map_or(-1, |x| x - tz as i64 * MIN);
    (utc(start), utc(stop))
}

crate::handle_fns!(ScheduleParser, scheduleparser);

crate::constructor!(fn scheduleparser_new() -> ScheduleParser {
    Ok(ScheduleParser { state: Mutex::new(ScheduleParserState::default()) })
});

crate::method!(fn scheduleparser_calculate_next_alarms(_o: &ScheduleParser, schedules: Vec<String>, now_ms: i64, tz_offset_minutes: i32) -> ScheduleAlarms {
    let (next_start_ms, next_stop_ms) = next_alarms(&schedules, now_ms, tz_offset_minutes);
    Ok(ScheduleAlarms { next_start_ms, next_stop_ms })
});
crate::method!(fn scheduleparser_is_within_schedule(_o: &ScheduleParser, schedules: Vec<String>, now_ms: i64, tz_offset_minutes: i32) -> bool {
    Ok(is_within(&schedules, now_ms, tz_offset_minutes))
});

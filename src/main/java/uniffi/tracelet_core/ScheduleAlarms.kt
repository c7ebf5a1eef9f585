/*
 * Mutable record of two Long values, the next start and next stop times.
 */
package uniffi.tracelet_core

data class ScheduleAlarms (
    var `nextStartMs`: Long,
    var `nextStopMs`: Long,
) {
    companion object
}

package com.telvodor.tracelet.sdk.algorithm

/**
 * Tracking parameters adjusted against a battery budget.
 */
data class BudgetAdjustmentEvent(
    val currentBatteryDrain: Double,
    val targetBudget: Double,
    val newDistanceFilter: Double,
    val newDesiredAccuracy: Int,
    val newPeriodicInterval: Int?,
)

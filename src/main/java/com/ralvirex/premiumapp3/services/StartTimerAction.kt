/*
 * Callable action that refreshes the map's vehicle markers; VehicleController.startTimer schedules
 * it repeatedly.
 */
package com.ralvirex.premiumapp3.services

internal object StartTimerAction : () -> Unit {
	override fun invoke() {
		VehicleController.refreshVehiclesForMap()
	}
}

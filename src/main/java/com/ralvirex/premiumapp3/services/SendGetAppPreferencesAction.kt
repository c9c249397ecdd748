/*
 * Callable action that flags ServiceController as timed out, then sends a UI state request.
 */
package com.ralvirex.premiumapp3.services

internal object SendGetAppPreferencesAction : () -> Unit {
	override fun invoke() {
		ServiceController.isTimedOut = true
		ServiceController.sendUIStateRequest()
	}
}

/*
 * Holds the add-account screen name as a constant shared within the module.
 */
package com.ralvirex.premiumapp3.viewmodels

internal const val AddAccountViewModelScreenName = "AddAccount"

/*
 * Answer to a validation code request, carrying only the base status and info.
 */
package com.ralvirex.premiumapp3.feeddata

class SendValidationCodeResult : BaseResult()

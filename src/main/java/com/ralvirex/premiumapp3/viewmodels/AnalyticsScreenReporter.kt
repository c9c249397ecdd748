package com.ralvirex.premiumapp3.viewmodels

import com.ralvirex.premiumapp3.services.AnalyticsController

/**
 * A screen that reports itself to analytics. A null flow name means the screen is not logged.
 */
interface AnalyticsScreenReporter {
    val flowName: () -> AnalyticsController.FLOW?
    val screenName: () -> String
    val className: String
}

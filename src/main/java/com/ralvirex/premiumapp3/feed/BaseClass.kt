/*
 * Base for response models: subclasses define success, and Gson skips the transient parameters and
 * cache flag.
 */
package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.utils.Tasks

import java.util.HashMap

abstract class BaseClass {
    var state = Tasks.State.WORKING
    @Transient var parameters: MutableMap<String, Any?> = HashMap()
    @Transient
    var isFromCache: Boolean = false

    abstract fun isSuccess(): Boolean
}

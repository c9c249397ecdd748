package com.ralvirex.premiumapp3.feed

import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Runs a built task; its result is also posted on the bus.
 */
suspend fun <T : BaseClass> execute(task: Tasks.Task<T>): T? = task.execute()

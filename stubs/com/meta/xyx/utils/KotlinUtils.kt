// Stand-ins for the host's Kotlin helpers: a log line (printed when the run asks for logs), a
// guarded block and a two-way choice.
package com.meta.xyx.utils

fun loge(msg: String) {
    LogUtil.d("loge", msg)
}

fun tryCatch(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        loge(e.toString())
    }
}

fun <T> Boolean.then(whenTrue: T, whenFalse: T): T = if (this) whenTrue else whenFalse

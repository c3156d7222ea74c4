package com.meta.xyx.mod.modt_zentour.data

/**
 * Generic response envelope: a return code and message wrapping typed data.
 */
data class ZenTourBaseBean<T>(
    var return_code: Int,
    var return_msg: String,
    var data: T,
)

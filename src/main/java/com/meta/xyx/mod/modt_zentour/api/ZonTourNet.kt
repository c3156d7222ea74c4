/*
 * Asks HttpInitialize.createService for a ZonTourAPI each time ZonTourAPI() is called.
 */
package com.meta.xyx.mod.modt_zentour.api

import com.meta.net.http.HttpInitialize

class ZonTourNet {
    companion object {
        fun ZonTourAPI(): ZonTourAPI {
            return HttpInitialize.createService(ZonTourAPI::class.java)
        }
    }
}

// Stand-in for the host's SMS verification service: it has nothing to set up in the example game.
package com.meta.xyx.smsot

import host.HostExample

class SmsotManager {
    companion object {
        fun init() {
            HostExample.log("host", "SmsotManager.init")
        }
    }
}

// Stand-in for the host's switch of its extended-reading program: toggle "control_expansion".
package com.meta.xyx.toggle

class ExpansionToggleUtil {
    companion object {
        fun isExpansion(): Boolean = ToggleControl.getValue("control_expansion", false) as Boolean
    }
}

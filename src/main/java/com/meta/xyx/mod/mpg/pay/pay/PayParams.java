/*
 * Receives the filled parameter map for a pending payment, or a timeout signal.
 */
package com.meta.xyx.mod.mpg.pay.pay;

import java.util.Map;

public interface PayParams {
    void fill(Map<String, String> map);
    void timeout();
}

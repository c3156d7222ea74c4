/*
 * initSDK has an empty body, so calling it has no effect.
 */
package com.meta.xyx.mod.hooks;

public class FKDWY {
    public void initSDK() {
    }
}

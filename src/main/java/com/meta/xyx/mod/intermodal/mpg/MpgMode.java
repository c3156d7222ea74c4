/*
 * Mode codes MpgHandler stores to choose its query endpoint and result reporting.
 */
package com.meta.xyx.mod.intermodal.mpg;

public class MpgMode {
    public static final int MPG_INTERMODAL = 0;
    public static final int MPG_PURCHASE = 1;
}

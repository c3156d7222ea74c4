package com.meta.xyx.newfloatball.data;

import com.meta.xyx.bean.BaseBean;

/**
 * Stand-in for the host's doubled-award answer: the award (gold) as text.
 */
public class NewFloatBallAward extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}

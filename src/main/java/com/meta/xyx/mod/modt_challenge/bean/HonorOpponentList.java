/*
 * A response bean that adds one HonorOpponentListBean payload, in its data field, to whatever
 * BaseBean holds.
 */
package com.meta.xyx.mod.modt_challenge.bean;

import com.meta.xyx.bean.BaseBean;

public class HonorOpponentList extends BaseBean {
    private HonorOpponentListBean data;

    public HonorOpponentListBean getData() {
        return data;
    }

    public void setData(HonorOpponentListBean data) {
        this.data = data;
    }
}

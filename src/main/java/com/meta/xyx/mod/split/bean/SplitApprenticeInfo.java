package com.meta.xyx.mod.split.bean;

import com.meta.xyx.bean.BaseBean;

import java.util.List;

/**
 * The user's apprentices (friends who joined through the user's invite); any entry means the
 * invite has succeeded.
 */
public class SplitApprenticeInfo extends BaseBean {
    /**
     * Entries are untyped, because only whether the list holds any entry matters. A null or empty
     * list means no apprentice yet.
     */
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}

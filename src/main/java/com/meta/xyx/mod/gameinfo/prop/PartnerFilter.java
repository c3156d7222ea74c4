/*
 * Intent action strings that PropManager compares to pick the prop, income or withdraw page.
 */
package com.meta.xyx.mod.gameinfo.prop;

public class PartnerFilter {
    public static final String PARTNER_FILTER_PROP_PAGE = "233_platform_partner_filter_prop_page";

    public static final String PARTNER_FILTER_INCOME_PAGE = "233_platform_partner_filter_my_income_page";

    public static final String PARTNER_FILTER_WITHDRAW_PAGE = "233_platform_partner_filter_withdraw_page";
}

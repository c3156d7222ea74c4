package com.meta.xyx.provider.router;

import host.HostPageActivity;

/**
 * Stand-in for the host's router to its partner pages (shown by host.HostPageActivity).
 */
public class PropRouter {
    public static void routerToPropPage(String packageName) {
        HostPageActivity.open("prop", "packageName", packageName);
    }

    public static void routerToMyIncome(String packageName) {
        HostPageActivity.open("income", "packageName", packageName);
    }

    public static void rounterToWidthDrawPage(String packageName, String currencyType) {
        HostPageActivity.open("withdraw", "packageName", packageName, "cash_type", currencyType);
    }
}

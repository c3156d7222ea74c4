/*
 * Builds the ChallengeAPI implementation through HttpInitialize.createService for callers that
 * issue challenge requests.
 */
package com.meta.xyx.mod.modt_challenge.http;

import com.meta.net.http.HttpInitialize;

public class ChallengeHttpAPI {

    public static ChallengeAPI ChallengeAPI() {
        return HttpInitialize.createService(ChallengeAPI.class);
    }
}

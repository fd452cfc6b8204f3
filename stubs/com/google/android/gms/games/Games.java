/* Stand-in for Play Games' leaderboards: submitted scores are kept here, the best one for each
 * leaderboard id. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games {

    public static final LeaderboardsClient Leaderboards = new LeaderboardsClient();

    public static class LeaderboardsClient {
        public final Map<String, Long> bestScores = new HashMap<String, Long>();

        /**
         * Ignores the client and keeps scores in memory, unlike Play Games, which sends them to
         * its servers.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = bestScores.get(leaderboardId);
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }
}

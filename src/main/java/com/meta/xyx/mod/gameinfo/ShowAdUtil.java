/*
 * Decides after each accepted level whether to show a game ad, using the level band and a count
 * kept in preferences for a 24-hour window. The window start is stored under CPS_GAME_TIME and the
 * count under PLAY_GAME_INDEX; both reset when no start is stored or a full day has passed since
 * it. The count rises once per call outside levels 1 to 10, and the thresholds for it differ per
 * band, so lower levels show ads less often.
 */
package com.meta.xyx.mod.gameinfo;

import android.os.Environment;
import android.text.TextUtils;

import bridge.call.MetaCore;

import com.meta.xyx.component.ad.AdFactoryKt;
import com.meta.xyx.data.FileUtil;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.utils.LogUtil;

import java.io.File;

public class ShowAdUtil {
    public static final String PLAY_GAME_INDEX = "play_game_index";

    public static void isShowAd(String level, String packageName) {
        if (TextUtils.isEmpty(level)) {
            return;
        }
        // A non-numeric level throws NumberFormatException out of this method.
        long levelStringNumber = Long.parseLong(level);
        // Levels 1 to 10 return here, so they neither show an ad nor advance the count.
        if (levelStringNumber <= 10 && levelStringNumber >= 1) {
            if (LogUtil.isLog()) {
                LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "不播广告=>");
            }
            return;
        } else {
            long cpsGameTime = System.currentTimeMillis();
            long cpsGame = SharedPrefUtil.getLong(MetaCore.getContext(), GameInfoManager.CPS_GAME_TIME, 0);
            int playGameTime = SharedPrefUtil.getInt(MetaCore.getContext(), PLAY_GAME_INDEX, 1);
            // The window is 86,400,000 ms from the stored start; the start is only rewritten on
            // reset, so it is not tied to a calendar day. After a reset the count is set to 1 and
            // then raised, so the first counted level of a window sees 2.
            if (cpsGame == 0 || (cpsGameTime - cpsGame) >= 24 * 3600 * 1000) {
                //超过一天，至关后重新计算播放多少次
                if (LogUtil.isLog()) {
                    LogUtil.d("PANLIJUN", "已经超过一天了");
                }
                SharedPrefUtil.saveInt(MetaCore.getContext(), PLAY_GAME_INDEX, 1);
                SharedPrefUtil.saveLong(MetaCore.getContext(), GameInfoManager.CPS_GAME_TIME, System.currentTimeMillis());
                playGameTime = 1;

            }
            //今天的游戏次数加一
            playGameTime++;

            if (levelStringNumber <= 100 && levelStringNumber >= 11) {
                //第11关到100关
                if (LogUtil.isLog()) {
                    // Only in log mode, the count is appended to a text file at the root of
                    // external storage.
                    FileUtil.writeText("这是第几次玩游戏==》" + playGameTime + '\n', new File(Environment.getExternalStorageDirectory() + "/" + "关数.txt"), true);
                }
                // Band 11 to 100: counts 2 and 3 show nothing; counts 4 to 18 show an ad at
                // multiples of 4 (4, 8, 12, 16), counts 20 to 39 at multiples of 3 (21 to 39), and
                // counts above 40 every time, while 19 and 40 show none.
                if (playGameTime > 3) {
                    if (playGameTime <= 18) {
                        //每天第4到18关，每过3关播一次广告
                        if (playGameTime % 4 == 0) {
                            if (LogUtil.isLog()) {
                                LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "范围属于每天第4-18关，每过3关播1次=》" + playGameTime + "该播广告了");
                            }
                            showAd(packageName);
                        } else {
                            if (LogUtil.isLog()) {
                                LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "范围属于每天第4-18关，但是不是间隔3==》" + playGameTime);
                            }
                        }
                    } else if (playGameTime > 19 && playGameTime <= 39) {
                        //每天第20到39关，每过2关播一次广告
                        if (playGameTime % 3 == 0) {
                            if (LogUtil.isLog()) {
                                LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "每天第19-39关，每过2关播1次=》" + playGameTime + "该播广告了");
                            }
                            showAd(packageName);
                        } else {
                            if (LogUtil.isLog()) {
                                LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "范围属于每天第4-18关，但是不是间隔2=》");
                            }
                        }
                    } else {
                        if (playGameTime > 40) {
                            if (LogUtil.isLog()) {
                                LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "每天第40关以后，每过1关播1次" + playGameTime + "该播广告了");
                            }
                            showAd(packageName);
                        } else {
                            if (LogUtil.isLog()) {
                                LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "不播广告=>" + playGameTime);
                            }
                        }
                    }
                }
            } else if (levelStringNumber >= 101 && levelStringNumber <= 500) {
                //第101关到500关
                if (playGameTime > 1 && playGameTime <= 18) {
                    //每天第1到18关，每过2关播一次广告
                    if (playGameTime % 3 == 0) {
                        // In band 101 to 500 this runs at counts 3, 6, ..., 18; every count above
                        // 19 shows an ad and count 19 shows none.
                        if (LogUtil.isLog()) {
                            LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "每天第1-18关，每过2关播1次" + playGameTime + "该播广告了");
                        }
                        showAd(packageName);
                    } else {
                        if (LogUtil.isLog()) {
                            LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "每天第1-18关但是不是间隔2");
                        }
                    }
                } else {
                    if (playGameTime > 19) {
                        if (LogUtil.isLog()) {
                            LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "每天第19关以后，每过1关播1次" + playGameTime + "该播广告了");
                        }
                        showAd(packageName);
                    } else {
                        if (LogUtil.isLog()) {
                            LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "不播广告=>" + playGameTime);
                        }
                    }
                }
            } else if (levelStringNumber >= 501) {
                //第500关以后
                if (LogUtil.isLog()) {
                    LogUtil.d("PANLIJUN", "当前是第=》" + levelStringNumber + "关", "每天每过1关都播1次" + playGameTime + "该播广告了");
                }
                // From level 501 on every counted level shows an ad.
                showAd(packageName);
            }
            // The raised count is saved for every level outside 1 to 10, including 0 or negative
            // levels that match no band.
            SharedPrefUtil.saveInt(MetaCore.getContext(), PLAY_GAME_INDEX, playGameTime);
        }
    }

    public static void showAd(String playPackageName) {
        // Delegates to the ad manager's startGameAd with 601, the package name and a null last
        // argument.
        AdFactoryKt.getAdManager().startGameAd(601, playPackageName, null);
    }
}

package com.meta.xyx.mod.floatball.bean;

import java.util.List;

/**
 * Where the game wants the targets panel: a screen side (direction 0-5) and an offset in dp.
 */
public class AchievementPosition {
    /**
     * data is null when the answer has no list.
     */
    private List<AchievementPositionBean> data;

    public List<AchievementPositionBean> getData() {
        return data;
    }

    /**
     * direction picks the screen side, and position_x and position_y are the offset from it, in
     * dp.
     */
    public static class AchievementPositionBean {
        private String content;
        private int direction;
        private int position_x;
        private int position_y;

        public String getContent() {
            return content;
        }

        public int getDirection() {
            return direction;
        }

        public int getPosition_x() {
            return position_x;
        }

        public int getPosition_y() {
            return position_y;
        }
    }
}

package com.meta.xyx.mod.floatball.bean;

/**
 * The player's own entry of the ranking answer; nothing of it is shown.
 */
public class RankMine {
}

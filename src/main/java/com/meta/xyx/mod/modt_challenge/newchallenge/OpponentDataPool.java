/*
 * Holds the opponent data for the current challenge in one shared instance, keeping at most one
 * PointBattlePlayer in a HashSet. The setter replaces the entry, the getter reads it and the
 * release call empties it. ScoreManager reads from it each time a score arrives.
 */
package com.meta.xyx.mod.modt_challenge.newchallenge;

import com.meta.xyx.bean.PointBattlePlayer;

import java.util.HashSet;
import java.util.Iterator;

public class OpponentDataPool {

    private  static OpponentDataPool instance = new OpponentDataPool();

    /**
     * Holds zero or one entry, because setOpponentData clears the set before each add; the field
     * is public, so other code can also change it directly.
     */
    public  HashSet<PointBattlePlayer> mHashSet  = new HashSet<PointBattlePlayer>();

    public static OpponentDataPool getInstance(){
        if (instance == null){
            synchronized(OpponentDataPool.class) {
                if (instance == null) {//防止多线程进来多次new
                    instance = new OpponentDataPool();
                }
            }
        }
        return instance;
    }

    private OpponentDataPool(){


    }

    public void setOpponentData(PointBattlePlayer mPointBattlePlayers){
        if (mHashSet == null){
            mHashSet = new HashSet<PointBattlePlayer>();
        }
        mHashSet.clear();
        mHashSet.add(mPointBattlePlayers);
    }

    /**
     * Returns null when the set is empty; otherwise it returns the iterator's first element, which
     * is the only one.
     */
    public PointBattlePlayer getOpponentData(){
        if (mHashSet == null || mHashSet.size() == 0){
            return null;
        }
        Iterator<PointBattlePlayer> it = mHashSet.iterator();
        PointBattlePlayer mPointBattlePlayer = null;
        if (it.hasNext()){
            mPointBattlePlayer = it.next();
        }
        return mPointBattlePlayer;
    }

    public void releaseOpponentData(){
        if (mHashSet!=null){
            mHashSet.clear();
        }
    }
}

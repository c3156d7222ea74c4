/*
 * Runs a timed opponent-matching overlay. It adds a full-screen view, starts a 6 s countdown that
 * ticks every 100 ms, and requests opponents for the current game package. When players arrive,
 * randomPlayerAndTime plans batches of reveals, and each tick calls matchPlayer to copy the next
 * batch into the ten grid slots until the plan is done. Success then starts a 4 s auto-enter. No
 * players after 3 s, or a countdown that ends first, shows the failure screen, whose retry reuses
 * the shared-preferences cache when present.
 */
package com.meta.xyx.mod.modt_challenge.gamematch;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.google.gson.Gson;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.mod.modt_challenge.newchallenge.OpponentDataPool;
import com.meta.xyx.mod.modt_challenge.newchallenge.ScoreManager;
import com.meta.xyx.utils.FloatBallUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GameMatch implements View.OnClickListener, GameMatchCountDown.OnCountDownListener {

    private View rootView;
    private TextView tv_game_match_time;
    private TextView tv_game_match_success;
    private RecyclerView recycler_game_match_list;
    private RelativeLayout relative_match_time;
    private View relative_match_result;
    private TextView tv_game_match_status;
    private TextView tv_game_match_game_name;
    private TextView tv_match_reward_desc;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private Context mContext;

    /**
     * Chooses the layout and grid width; only the portrait layout has the reward description, so
     * tv_match_reward_desc stays null in landscape and every use of it is null-checked.
     */
    private boolean isPortrait;
    /**
     * True once every planned batch has been revealed; onCountDownFinish reports failure only
     * while this is false.
     */
    private boolean matchResult;
    /**
     * Gates the per-tick reveal in onCountDownInterval; it becomes true only after a reveal plan
     * has been built.
     */
    private boolean startMatchPlayer;
    /**
     * Set when 3 s pass with no players, so a response arriving later is still cached but does not
     * start a reveal in this round.
     */
    private boolean apiTimeOut;
    /**
     * Set on failure or after the success auto-enter finishes; nothing shown here clears it again.
     */
    private boolean matchEnd;

    /**
     * Players to reveal, taken from the API response or from the cache; an empty list marks a
     * failed or empty fetch.
     */
    private List<PointBattlePlayer.BattlePlayer> apiMatchList;
    /**
     * Ten slots shown by the grid; the adapter holds this same list, so set() plus a notify call
     * redraws a slot.
     */
    private List<PointBattlePlayer.BattlePlayer> matchList;

    /**
     * Reveal plan: each map holds "player" as an Integer count and "time" as a Long gap in ms
     * after the previous batch.
     */
    private LinkedList<Map<String, Object>> eachMatchNumber;//每次比拼1-5个人值的集合
    /**
     * Length of the matching countdown; randomPlayerAndTime budgets batch gaps against whatever
     * part of it remains.
     */
    private long COUNT_DOWN_TIME = 6000L;
    private final long COUNT_DOWN_INTERVAL = 100L;
    /**
     * After this long from startMatchTime with still no players, each tick gives up on revealing
     * and the countdown runs out to failure.
     */
    private final long MAX_API_TIME_OUT = 3000L;
    private final long MIN_EACH_MATCH_TIME = 200L;//比拼玩家最小间隔时间
    private final long MAX_EACH_MATCH_TIME = 800L;//比拼玩家最大间隔时间
    private final int MIN_EACH_MATCH_NUMBER = 1;
    private final int MAX_EACH_MATCH_NUMBER = 5;
    private int matchSubIndex = 0; //要替换的玩家下标
    private int matchCounter = 0; //从比拼玩家列表中读取本次替换个数的计数器
    /**
     * Milliseconds counted by ticks since revealing began, advanced by 100 per tick, so batch gaps
     * must be multiples of 100 to be matched exactly.
     */
    private long matchTimeCounter = 0;
    private long startMatchTime; //开始比拼计时
    /**
     * Counter value at which the last batch was revealed; the next batch lands when
     * matchTimeCounter reaches this plus its gap.
     */
    private long nextHitTime = 0;
    private Gson mGson;
    private String currentGamePkgName;
    private String currentGameName;
    private GameMatchCountDown mGameMatchCountDown;
    private GameMatchCountDown matchSuccessCountDown;

    private GameMatchAdapter mGameMatchAdapter;

    /**
     * Views are inflated once here; later rounds reuse them and only swap list contents and
     * visibility.
     */
    public GameMatch(WindowManager mWindowManager, Context mContext, String gamePkgName, String gameName, boolean isPortrait) {
        this.mWindowManager = mWindowManager;
        this.mContext = mContext;
        this.currentGamePkgName = gamePkgName;
        this.currentGameName = gameName;
        this.isPortrait = isPortrait;
        initView();
        initData();
    }

    private void initView() {
        if (isPortrait) {
            rootView = ModViewInflate.inflate(R.layout.include_game_match_view);
            tv_match_reward_desc = rootView.findViewById(R.id.tv_match_reward_desc);
            String text = "击败1个对手得1个奖券\n奖券可瓜分万元现金";
            tv_match_reward_desc.setText(text);
        } else {
            rootView = ModViewInflate.inflate(R.layout.include_game_match_view_landscape);
        }

        // The back, success, retry and start-game controls all route to onClick.
        rootView.findViewById(R.id.iv_match_back).setOnClickListener(this);
        tv_game_match_status = rootView.findViewById(R.id.tv_game_match_status);
        tv_game_match_game_name = rootView.findViewById(R.id.tv_game_match_game_name);
        recycler_game_match_list = rootView.findViewById(R.id.recycler_game_match_list);
        tv_game_match_time = rootView.findViewById(R.id.tv_game_match_time);
        relative_match_time = rootView.findViewById(R.id.relative_match_time);
        tv_game_match_success = rootView.findViewById(R.id.tv_game_match_success);
        relative_match_result = rootView.findViewById(R.id.relative_match_result);

        tv_game_match_success.setOnClickListener(this);
        rootView.findViewById(R.id.tv_game_match_retry).setOnClickListener(this);
        rootView.findViewById(R.id.tv_game_match_start_game).setOnClickListener(this);
    }

    /**
     * Back and the failure screen's start-game both drop the cached player list, while the success
     * button keeps it. Both start-game paths remove the overlay before notifying the listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_match_back) {
            AnalyticsHelper.analyticsCountEvent("event_match_game_back");
            clearMatchPlayerCache();
            closeView();
        } else if (id == R.id.tv_game_match_success) {
            AnalyticsHelper.analyticsCountEvent("event_match_game_success_enter");
            closeView();
            if (mOnGameMatchListener != null) {
                mOnGameMatchListener.onMatchSuccessStartGame();
            }
        } else if (id == R.id.tv_game_match_retry) {
            AnalyticsHelper.analyticsCountEvent("event_match_game_failed_again_start");
            retryMatch();
        } else if (id == R.id.tv_game_match_start_game) {
            AnalyticsHelper.analyticsCountEvent("event_match_game_failed_start_game");
            clearMatchPlayerCache();
            closeView();
            if (mOnGameMatchListener != null) {
                mOnGameMatchListener.onMatchSuccessStartGame();
            }
        }
    }

    private void initData() {
        if (mGson == null) {
            mGson = new Gson();
        }
    }

    private OnGameMatchListener mOnGameMatchListener;

    public void setOnGameMatchListener(OnGameMatchListener listener) {
        this.mOnGameMatchListener = listener;
    }

    public interface OnGameMatchListener {
        void onMatchSuccessStartGame();
    }

    /**
     * Does nothing when the view is already attached, so a repeated startMatch doesn't add it
     * twice; otherwise the float-ball layout params are overridden to cover the whole window from
     * the origin.
     */
    private void showView() {
        if (mWindowManager == null || rootView == null) {
            return;
        }
        if (rootView.getParent() != null) {
            return;
        }
        ModGameStatus.floatStatus = 225;
        mLayoutParams = FloatBallUtil.getLayoutParams();
        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mWindowManager.addView(rootView, mLayoutParams);
    }

    /**
     * Resets the score to zero, detaches the overlay if attached, and cancels and drops both
     * countdowns, so the next round builds a fresh matching timer.
     */
    private void closeView() {
        ModGameStatus.floatStatus = 220;
        ScoreManager.getIntance().inputScore(0L);
        if (mWindowManager != null && rootView != null && rootView.getParent() != null) {
            mWindowManager.removeView(rootView);
        }
        if (mGameMatchCountDown != null) {
            mGameMatchCountDown.cancel();
            mGameMatchCountDown = null;
        }

        if (matchSuccessCountDown != null) {
            matchSuccessCountDown.cancel();
            matchSuccessCountDown = null;
        }
    }

    /**
     * Slots, counters, the countdown and startMatchTime are all reset before the request goes out,
     * so the 3 s timeout and the reveal plan measure from this moment.
     */
    public void startMatch() {
        AnalyticsHelper.analyticsCountEvent("event_match_game_start");
        initListData();
        matchGamePlayer();
        showView();
        getMatchPlayerFromAPI();
        if (tv_match_reward_desc != null) {
            tv_match_reward_desc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills ten blank players so the grid shows placeholders. The first call also builds the
     * adapter with five columns (two rows) in portrait and ten (one row) in landscape. Later calls
     * reuse that adapter.
     */
    private void initListData() {
        if (matchList == null) {
            matchList = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                matchList.add(new PointBattlePlayer.BattlePlayer());
            }
            mGameMatchAdapter = new GameMatchAdapter(mContext, matchList);
            if (isPortrait) {
                recycler_game_match_list.setLayoutManager(new GridLayoutManager(mContext, 5));
            } else {
                recycler_game_match_list.setLayoutManager(new GridLayoutManager(mContext, 10));
            }
            recycler_game_match_list.setAdapter(mGameMatchAdapter);
        } else {
            matchList.clear();
            for (int i = 0; i < 10; i++) {
                matchList.add(new PointBattlePlayer.BattlePlayer());
            }
            mGameMatchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restarts the countdown, then plans the reveal at once if the cache parses to a non-empty
     * list (hasMatchPlayerCache loads it into apiMatchList); otherwise it fetches again. The grid
     * slots are not reset here.
     */
    private void retryMatch() {
        matchGamePlayer();
        if (hasMatchPlayerCache()) {
            randomPlayerAndTime();
            startMatchPlayer = true;
        } else {
            getMatchPlayerFromAPI();
        }
        if (tv_match_reward_desc != null) {
            tv_match_reward_desc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets every reveal counter and the result flag, switches to the countdown view, and starts
     * the 6 s timer again.
     */
    private void matchGamePlayer() {
        startMatchPlayer = false;
        matchTimeCounter = 0;
        nextHitTime = 0;
        matchSubIndex = 0;
        matchCounter = 0;
        matchResult = false;
        relative_match_result.setVisibility(View.GONE);
        tv_game_match_success.setVisibility(View.GONE);
        relative_match_time.setVisibility(View.VISIBLE);
        tv_game_match_status.setText("随机对手");
        tv_game_match_game_name.setText(currentGameName);
        if (mGameMatchCountDown == null) {
            mGameMatchCountDown = new GameMatchCountDown(COUNT_DOWN_TIME, COUNT_DOWN_INTERVAL, this);
        }
        // Cancelling first makes start() run the full interval from now.
        if (mGameMatchCountDown.isCountDown()) {
            mGameMatchCountDown.cancel();
        }
        mGameMatchCountDown.start();
        startMatchTime = System.currentTimeMillis();
        apiTimeOut = false;
    }

    /**
     * An empty or failed response leaves apiMatchList empty and removes the cache, so the 3 s
     * check in onCountDownInterval ends the round. A good response is always cached and passed to
     * OpponentDataPool, but starts the reveal only if the timeout has not fired yet.
     */
    private void getMatchPlayerFromAPI() {
        PublicInterfaceDataManager.getGameMatchPlayerList(currentGamePkgName,
                new PublicInterfaceDataManager.Callback<PointBattlePlayer>() {
                    @Override
                    public void success(PointBattlePlayer pointBattlePlayer) {
                        if (pointBattlePlayer == null || pointBattlePlayer.getBattlePlayerList() == null || pointBattlePlayer.getBattlePlayerList().size() <= 0) {
                            apiMatchList = new ArrayList<>();
                            clearMatchPlayerCache();
                        } else {
                            if (!apiTimeOut) {
                                apiMatchList = pointBattlePlayer.getBattlePlayerList();
                                if (apiMatchList != null && apiMatchList.size() > 0) {
                                    startMatchPlayer = randomPlayerAndTime();
                                }
                            }
                            OpponentDataPool.getInstance().setOpponentData(pointBattlePlayer);
                            saveMatchPlayerCache(mGson.toJson(pointBattlePlayer));
                        }
                    }

                    @Override
                    public void failed(ErrorMessage errorMessage) {
                        apiMatchList = new ArrayList<>();
                        clearMatchPlayerCache();
                    }
                });
    }

    /**
     * Splits the ten slots into batches that fit the countdown time left. Each loop draws 1 to 5
     * players and a 200 to 700 ms gap, stopping before 10 players or remainTime is reached; the
     * last batch takes the rest. Example with remainTime 5000: (3,400), (2,300) and (4,600) give 9
     * players in 1300 ms. A next draw of 2 with gap 500 breaks, so the final 1 player waits 3700
     * ms, which is over 800 and becomes 500. Always returns true.
     */
    private boolean randomPlayerAndTime() {
        long diffTime = System.currentTimeMillis() - startMatchTime;
        long remainTime = COUNT_DOWN_TIME - diffTime;
        long currentCountTime = 0;
        int totalNumber = 0;
        long matchTime;
        eachMatchNumber = new LinkedList<>();
        eachMatchNumber.clear();
        while (true) {//每次比拼
            Map<String, Object> itemMap = new HashMap<>();
            // Math.random() is below 1, so 1 plus up to just under 5 truncates to a count from 1
            // to 5.
            int matchNumber = (int) (MIN_EACH_MATCH_NUMBER + Math.random() * MAX_EACH_MATCH_NUMBER);
            // 200 plus up to just under 600, divided by 100, truncates to 2 to 7, which is 200 to
            // 700 ms after multiplying back.
            int okTime = (int) ((MIN_EACH_MATCH_TIME + Math.random() * (MAX_EACH_MATCH_TIME - MIN_EACH_MATCH_TIME)) / 100);
            matchTime = okTime * 100;
            if ((totalNumber + matchNumber) >= 10) {
                break;
            }
            if ((currentCountTime + matchTime) >= remainTime) {
                break;
            }
            totalNumber += matchNumber;
            currentCountTime += matchTime;
            itemMap.put("player", matchNumber);
            itemMap.put("time", matchTime);
            eachMatchNumber.add(itemMap);
        }
        // 最后一批补足剩余玩家，剩余时间过长时沿用最后一次随机的间隔
        Map<String, Object> itemMap = new HashMap<>();
        // At least 1, because a batch is only added while the running total stays under 10.
        int playerNumber = 10 - totalNumber;
        long time = remainTime - currentCountTime;
        itemMap.put("player", playerNumber);
        // A gap over 800 ms reuses the last random interval. The value is rounded down to a
        // multiple of 100 and kept at least one tick, so the last batch can still land on a tick.
        itemMap.put("time", Math.max(COUNT_DOWN_INTERVAL, (long) ((int) ((time > 800 ? matchTime : time) / 100) * 100)));
        eachMatchNumber.add(itemMap);
        return eachMatchNumber != null && eachMatchNumber.size() > 0;
    }

    /**
     * Keyed per game package, so each game keeps its own cached list.
     */
    private void saveMatchPlayerCache(String data) {
        String spName = "game_match_player_list_" + currentGamePkgName;
        SharedPrefUtil.saveString(mContext, spName, data);
    }

    private String getMatchPlayerCache() {
        String spName = "game_match_player_list_" + currentGamePkgName;
        return SharedPrefUtil.getString(mContext, spName, "");
    }

    /**
     * On success apiMatchList is replaced by the cached players; a parse failure or a null list
     * counts as no cache.
     */
    private boolean hasMatchPlayerCache() {
        try {
            String cache = getMatchPlayerCache();
            if (TextUtils.isEmpty(cache)) {
                return false;
            }
            PointBattlePlayer pointBattlePlayer = mGson.fromJson(cache, PointBattlePlayer.class);
            apiMatchList = pointBattlePlayer.getBattlePlayerList();
            return apiMatchList != null && apiMatchList.size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void clearMatchPlayerCache() {
        String spName = "game_match_player_list_" + currentGamePkgName;
        SharedPrefUtil.remove(mContext, spName);
    }

    /**
     * Called once per 100 ms tick while revealing. When matchTimeCounter equals nextHitTime plus
     * the current gap, that batch is copied from apiMatchList starting at matchSubIndex. Example:
     * gaps 400 then 300 reveal on the 4th and 7th ticks. The tick after the last batch finds the
     * plan used up and declares success.
     */
    private void matchPlayer() {
        if (matchCounter >= eachMatchNumber.size()) {
            startMatchPlayer = false;
            matchResult = true;
            // Success is shown only while the matching timer exists; cancelling it first keeps
            // onCountDownFinish from reporting failure.
            if (mGameMatchCountDown != null) {
                mGameMatchCountDown.cancel();
                matchGamePlayerSuccess();
            }
            return;
        }
        matchTimeCounter += COUNT_DOWN_INTERVAL; //计时器时间需要一个100
        Map<String, Object> itemMap = eachMatchNumber.get(matchCounter);//获取当前批次比拼信息
        long matchTime = (long) itemMap.get("time");//获取当前批次比拼间隔时间
        if ((nextHitTime + matchTime) == matchTimeCounter) {//当前计时器时间等于上一次比拼的时间加上当前比拼间隔时间，表示开始进入当前比拼计划
            int matchNumber = (int) itemMap.get("player");//获取当前批次比拼次数
            int currentHit = 0;
            for (int i = matchSubIndex; i < (matchSubIndex + matchNumber); i++) {
                // Stops at the shorter list, so with fewer than ten players the later slots stay
                // blank while batches still advance.
                if (i >= matchList.size() || i >= apiMatchList.size()) {
                    break;
                }
                matchList.set(i, apiMatchList.get(i));
                currentHit++;
            }
            mGameMatchAdapter.notifyItemRangeChanged(matchSubIndex, currentHit);
            matchSubIndex += currentHit; //记录已替换的玩家个数，即下次匹配的玩家下标
            nextHitTime += matchTime; //每次命中都记录当前时间
            matchCounter++; //记录已经比拼了多少次
        }
    }

    public boolean isMatchEnd() {
        return matchEnd;
    }

    public boolean isMatchResultSuccess() {
        return matchResult;
    }

    /**
     * Swaps the countdown for the retry and start-game controls and hides the success button.
     */
    private void matchGamePlayerFailed() {
        if (tv_match_reward_desc != null) {
            tv_match_reward_desc.setVisibility(View.GONE);
        }
        AnalyticsHelper.analyticsCountEvent("event_match_game_failed");
        tv_game_match_status.setText("随机失败");
        relative_match_result.setVisibility(View.VISIBLE);
        tv_game_match_success.setVisibility(View.GONE);
        relative_match_time.setVisibility(View.GONE);
        matchEnd = true;
    }

    /**
     * Shows the success button and starts a 4 s countdown with 500 ms ticks. It labels the button
     * with whole seconds left (3500 ms shows 3). When it finishes, it closes the overlay and
     * starts the game.
     */
    private void matchGamePlayerSuccess() {
        if (tv_match_reward_desc != null) {
            tv_match_reward_desc.setVisibility(View.VISIBLE);
        }
        AnalyticsHelper.analyticsCountEvent("event_match_game_success");
        tv_game_match_status.setText("挑战对手");
        relative_match_result.setVisibility(View.GONE);
        tv_game_match_success.setVisibility(View.VISIBLE);
        relative_match_time.setVisibility(View.GONE);
        matchSuccessCountDown = new GameMatchCountDown(4000L, 500L, new GameMatchCountDown.OnCountDownListener() {
            @Override
            public void onCountDown(long millisUntilFinished) {
                int sec = (int) (millisUntilFinished / 1000);
                tv_game_match_success.setText(String.format("进入（%s秒后进入）", sec));
            }

            @Override
            public void onCountDownFinish() {
                AnalyticsHelper.analyticsCountEvent("event_match_game_success_auto_enter");
                closeView();
                if (mOnGameMatchListener != null) {
                    mOnGameMatchListener.onMatchSuccessStartGame();
                }
                matchEnd = true;
            }

            @Override
            public void onCountDownInterval() {
            }
        });
        matchSuccessCountDown.start();
    }

    /**
     * Runs every tick of the matching timer. Past 3 s with no players it marks the timeout and
     * returns on each later tick, leaving onCountDownFinish to report failure.
     */
    @Override
    public void onCountDownInterval() {
        if ((System.currentTimeMillis() - startMatchTime) > MAX_API_TIME_OUT) {
            if (apiMatchList == null || apiMatchList.size() <= 0) {//如果超时了都还没有数据则随机失败
                apiTimeOut = true;
                matchResult = false;
                startMatchPlayer = false;
                return;
            }
        }
        if (startMatchPlayer) {
            // An error while revealing is printed; if the success countdown already exists, its
            // finish handler runs at once, closing the overlay and starting the game.
            try {
                matchPlayer();
            } catch (Exception e) {
                e.printStackTrace();
                if (matchSuccessCountDown != null) {
                    matchSuccessCountDown.onFinish();
                }
            }
        }
    }

    @Override
    public void onCountDown(long millisUntilFinished) {
        tv_game_match_time.setText(GameMatchCountDown.formatTime(millisUntilFinished));
    }

    @Override
    public void onCountDownFinish() {
        if (!matchResult) {
            matchGamePlayerFailed();
        }
    }
}

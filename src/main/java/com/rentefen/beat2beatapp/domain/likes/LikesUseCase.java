/*
 * Tracks how many likes a user has left and when they refill, and notifies a client once a second.
 * Call update with a count and an optional server time; it starts a one-second Timer that compares
 * the clock against the refill time. When that time has passed, the count jumps to the maximum,
 * the next refill time is computed and the timer stops. The client set through setClient is
 * checked on every tick, so it can be attached before or after update, and it is always called on
 * the main thread.
 */
package com.rentefen.beat2beatapp.domain.likes;

import android.os.Handler;
import android.os.Looper;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.utils.DateUtils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LikesUseCase {

    private LikeUpdateClient mClient;
    private int mLikesCount;
    private Timer mTimer;
    private Date mLikeUpdateTime;
    private int mMaxLikes;
    private long mLikeUpdatePeriod;
    private Date mNextIncrementDate;

    public LikesUseCase(Repository repository) {
        mMaxLikes = repository.getLikeMaxCount();
        mLikeUpdatePeriod = repository.getLikeIncrementPeriod();
    }

    public void setClient(LikeUpdateClient client) {
        mClient = client;
    }

    /**
     * A null time uses the current moment as the refill time, so the refill condition is met on a
     * tick once the clock moves past it.
     */
    public void update(int likesCount, String time) {
        mLikesCount = likesCount;
        if(time != null) {
            mLikeUpdateTime = DateUtils.getDateFromServer(time);
        } else {
            mLikeUpdateTime = new Date();
        }
        this.startUpdateRemainingTime();
    }

    private void startUpdateRemainingTime() {
        // Cancels the earlier timer so repeated update calls never leave two tasks writing the
        // shared fields.
        if (mTimer != null) mTimer.cancel();
        // The task cancels this local timer rather than mTimer, so it stops itself even if a later
        // update has replaced mTimer.
        final Timer timer = new Timer();
        mTimer = timer;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Date current = new Date();
                // mNextIncrementDate is null until the first refill, so at first only
                // mLikeUpdateTime decides.
                if(current.after(mLikeUpdateTime) && (mNextIncrementDate != null ? current.after(mNextIncrementDate) : true)) {
                    mLikesCount = mMaxLikes;
                    mLikeUpdateTime = DateUtils.getNextLikeUpdateTime(mLikeUpdatePeriod, current);
                    mNextIncrementDate = mLikeUpdateTime;
                    timer.cancel();
                }
                if(mClient != null) {
                    // Timer ticks run on a background thread; posting to the main looper moves the
                    // client call there, and the lambda reads the fields when it runs, not when it
                    // is posted.
                    new Handler(Looper.getMainLooper())
                            .post(() -> mClient.updateLikesCountAndTime(mLikesCount, mMaxLikes, mLikeUpdateTime));
                }
                // Stops once the count is full, e.g. update(10, …) with a maximum of 10 notifies
                // once and then stops.
                if(mLikesCount == mMaxLikes) {
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    public interface LikeUpdateClient {
        void updateLikesCountAndTime(int remaining, int maxLikes, Date time);
    }
}

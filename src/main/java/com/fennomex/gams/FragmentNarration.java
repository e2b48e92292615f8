/*
 * Shows live match narration in a RecyclerView by polling NarrationManager from a Handler loop.
 * The host calls setTeams and then onEnterFragment, which restarts a task that runs at once and
 * then every 20 seconds. Each run calls refreshNarration, which fetches only when the context is
 * set, the last non-empty result is old enough, no fetch is pending, and the finished flag has not
 * been set. onNarrationLoaded replaces the list only when the content differs, asks
 * GameDetailsActivity to update the score when the top event is a goal, and switches between the
 * loading, content and empty states. Polling stops in onExitFragment, onPause and onDestroy, and
 * tapping the empty view tries a refresh.
 */
package com.fennomex.gams;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennomex.gams.adapters.NarrationAdapter;
import com.fennomex.gams.narration.NarrationEvent;
import com.fennomex.gams.narration.NarrationManager;
import com.fennomex.gams.narration.NarrationResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FragmentNarration extends Fragment implements View.OnClickListener, NarrationManager.NarrationCallback {

    private static final String NARRATION_TAG = "NarrationFragment";

    /**
     * Compared with each event's getAcaoImportante value: a goal at the top triggers a score
     * update, and the end-of-game value stops further fetches.
     */
    private static final String FOOTSTATS_GOAL_KEY = "Gol";
    private static final String FOOTSTATS_ENDGAME_KEY = "Fim de jogo";

    private View emptyView;
    private Context context;

    private RecyclerView realTimeRV;
    private ProgressBar progressBar;
    private NarrationAdapter adapter;

    private int round;
    private String team1Key;
    private String team2Key;

    private List<NarrationEvent> narrationObjs = new ArrayList<>();

    private Handler mHandler;
    private Runnable mHandlerTask;

    /**
     * Set before a fetch and cleared in onNarrationLoaded, so ticks that come while a fetch is
     * pending do not start a second one.
     */
    private Boolean isUpdatingNarration = false;
    /**
     * Once true it is never reset, so later ticks only log and do not fetch.
     */
    private Boolean narrationIsFinished = false;
    private Boolean firstTimeUpdatingNarration = true;

    private static final int INTERVAL_MILLISECONDS = 20 * 1000;
    private static final int ESTIMATED_TIME_TO_GET_NARRATION_SECONDS = 5;
    /**
     * Set only when a non-empty narration arrives. Empty or failed responses leave it unchanged,
     * so the next tick tries again.
     */
    private Date lastUpdateDate;

    private void initViews(View v){

        progressBar = v.findViewById(R.id.progress_bar);

        realTimeRV = v.findViewById(R.id.real_time_rv);
        realTimeRV.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NarrationAdapter(narrationObjs);
        realTimeRV.setAdapter(adapter);

        emptyView = v.findViewById(R.id.emptyView);
        emptyView.setOnClickListener(this);

        TextView emptyViewTV = v.findViewById(R.id.emptyTextView);
        if (emptyViewTV != null) {
            Typeface typeface = Typeface.createFromAsset(LibProApplication.appContext.getAssets(), "Roboto-Light.ttf");
            if (typeface != null) {
                emptyViewTV.setTypeface(typeface);
            }
        }
    }

    /**
     * shouldDisplayLoading is not read. The loading state appears only on the first refresh of
     * this instance. The finished check reads the list currently shown, before the new fetch.
     */
    private void refreshNarration(Boolean shouldDisplayLoading) {
        if (firstTimeUpdatingNarration){
            showLoading();
            firstTimeUpdatingNarration = false;
        }

        if (!narrationIsFinished) {
            narrationIsFinished = isNarrationFinished();

            if (context != null && isUpdateDue() && !isUpdatingNarration) {
                isUpdatingNarration = true;
                NarrationManager.getInstance(context).fetchNarration(context, round, team1Key, team2Key, this);
            } else {
                Log.e(NARRATION_TAG, "Not time to run yet...");
            }
        } else {
            Log.e(NARRATION_TAG, "Narration already finished...");
        }
    }

    @Override
    public void onNarrationLoaded(NarrationResponse narration, Boolean isSuccess) {
        isUpdatingNarration = false;

        if (narration != null && narration.getNarracoes() != null && narration.getNarracoes().size() > 0) {
            lastUpdateDate = new Date();
            // Events are sorted in reverse natural order before comparing and storing, so index 0
            // is the event that the goal and end-of-game checks read.
            Collections.sort(narration.getNarracoes(), Collections.reverseOrder());
            if (!isSameNarration(narration.getNarracoes())) {
                // A new goal at the top of the narration means the score changed
                if(narration.getNarracoes() != null && narration.getNarracoes().size() > 0 && 
                    FOOTSTATS_GOAL_KEY.equals(narration.getNarracoes().get(0).getAcaoImportante()) &&
                    getActivity() != null &&  getActivity() instanceof GameDetailsActivity) {
                    ((GameDetailsActivity)getActivity()).updateScore();
                }

                // The list is cleared and refilled in place because the adapter was built on this
                // same list object.
                narrationObjs.clear();
                narrationObjs.addAll(narration.getNarracoes());
                adapter.notifyDataSetChanged();

                realTimeRV.smoothScrollToPosition(0);
            }

            // The content state is shown even when the new data matches the old, which replaces
            // the loading or empty state after a successful fetch.
            showContent();
        } else {
            showEmpty();
        }
    }

    public void setTeams(Context context, int currentRound, String team1Key,
            String team2Key) {
        this.context = context;
        this.team1Key = team1Key;
        this.team2Key = team2Key;
        round = currentRound;
    }

    /**
     * The lists are compared by size, then element by element with NarrationEvent.equals in their
     * current order, so the same events in a different order count as different.
     */
    private boolean isSameNarration(List<NarrationEvent> fetchedNarrations){
        if (narrationObjs.size() != fetchedNarrations.size()){
            return false;
        } else {
            for (int i = 0; i < narrationObjs.size(); i++){
                if (!narrationObjs.get(i).equals(fetchedNarrations.get(i))){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The task runs once immediately and then re-posts itself every INTERVAL_MILLISECONDS on this
     * thread's Looper. Every start creates a new Handler, so the previous chain must be stopped
     * first.
     */
    private void startRefreshTask() {
        mHandler = new Handler();

        mHandlerTask = new Runnable() {
            @Override
            public void run() {
                Log.e(NARRATION_TAG, "Running refresh thread");
                refreshNarration(false);
                // The task re-posts itself whether or not refreshNarration fetched anything, so
                // the chain goes on until stopRefreshTask removes it.
                mHandler.postDelayed(mHandlerTask, INTERVAL_MILLISECONDS);
            }
        };

        if (mHandler != null) {
            mHandlerTask.run();
        }
    }

    /**
     * True only when the first event's action equals FOOTSTATS_ENDGAME_KEY. An empty list or a
     * null first entry counts as not finished.
     */
    private Boolean isNarrationFinished(){
        if (narrationObjs != null &&
                narrationObjs.size() != 0 &&
                narrationObjs.get(0) != null &&
                narrationObjs.get(0).getAcaoImportante() != null &&
                narrationObjs.get(0).getAcaoImportante().equals(FOOTSTATS_ENDGAME_KEY)) {
            return true;
        }
        return false;
    }

    private void showEmpty(){
        progressBar.setVisibility(View.GONE);
        realTimeRV.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
        realTimeRV.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showContent(){
        progressBar.setVisibility(View.GONE);
        realTimeRV.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The threshold is 20000/1000 − 5 = 15 seconds. lastUpdateDate is set when a response arrives,
     * so a tick 20 s after the previous one finds about 20 minus the fetch time. With a 4 s fetch
     * that is 16 s, which is due. toSeconds truncates, so 14.9 s gives 14, which is not due.
     */
    public Boolean isUpdateDue(){
        if (lastUpdateDate != null){
            Date now = new Date();
            long diff = now.getTime() - lastUpdateDate.getTime();
            return (TimeUnit.MILLISECONDS.toSeconds(diff) >= INTERVAL_MILLISECONDS/1000 - ESTIMATED_TIME_TO_GET_NARRATION_SECONDS);
        } else {
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_real_time,
                container, false);

        initViews(v);
        // The view starts in the empty state until onEnterFragment starts polling.
        showEmpty();

        return v;
    }

    public void onEnterFragment() {
        Log.e(NARRATION_TAG, "enteredNarrationFragment");
        // Polling starts only after setTeams has supplied a context, a round above zero and both
        // team keys.
        if (context != null && round > 0 && team1Key != null && team2Key != null) {
            stopRefreshTask();
            startRefreshTask();
        }
    }

    public void onExitFragment() {
        Log.e(NARRATION_TAG, "exitedNarrationFragment");
        stopRefreshTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefreshTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(NARRATION_TAG, "onPause");
        // Leaving the screen stops polling, but nothing here restarts it on resume. It restarts
        // only when onEnterFragment is called again.
        onExitFragment();
    }

    /**
     * Removes only the pending re-post on the current handler. A handler replaced earlier is not
     * reached from here.
     */
    void stopRefreshTask() {
        if (mHandler != null && mHandlerTask != null) {
            mHandler.removeCallbacks(mHandlerTask);
        }
        Log.e(NARRATION_TAG, "Stop running thread");
    }

    @Override
    public void onClick(View view) {
        // A tap on the empty view runs the same checks as a tick, so inside the 15-second window
        // or during a pending fetch it does nothing.
        if (view.getId() == R.id.emptyView) {
            refreshNarration(true);
        }
    }
}

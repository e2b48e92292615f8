/*
 * Shows games either one round at a time or, when a single team is selected, that team's games not
 * filtered by round, and lets the user step or jump between rounds. The view is built once and
 * reused; building it reads the current round, wires the list and round controls, then loads games
 * and starts a data update. Each refresh runs a GamesLoadTask, which picks the games off the main
 * thread and swaps in a new adapter. Refreshes come from the round controls, from broadcasts
 * received between onResume and onPause, and from DataManager's callback when an update ends,
 * which also stops the refresh indicator.
 */
package com.fennomex.gams;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.fennomex.gams.adapters.GamesListAdapter;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.fennomex.gams.data.Championship;
import com.fennomex.gams.data.DataManager;
import com.fennomex.gams.data.Game;
import com.fennomex.gams.utils.AppUtils;

import java.util.ArrayList;

public class GamesFragment extends BaseFragment implements DataManager.UpdateCallback {

    private View mView;

    private BroadcastReceiver broadcastReceiver;

    private PinnedSectionListView gamesList;
    private ImageButton previousRoundButton;
    private ImageButton nextRoundButton;
    private Button currentRoundButton;
    private RelativeLayout roundTopBar;

    /**
     * Round being shown. The previous and next buttons clamp it to 1 through NUMBER_OF_ROUNDS, and
     * the round dialog sets it to the chosen index plus one.
     */
    private int currentRound;
    /**
     * Round that DataManager reports as current, read once when the view is built, so the dialog
     * can mark it even after currentRound moves.
     */
    private int currentDefaultRound;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Context comes from the inflater or, failing that, the container; the list, the receivers
        // and the BaseFragment broadcasts all rely on it.
        if (inflater != null) {
            this.context = inflater.getContext();
        } else if (container != null) {
            this.context = container.getContext();
        }

        // A view can have only one parent, so a reused view is first detached from the container
        // that still holds it.
        if (mView == null) {
            Log.e("Fragment", "Fragment View CREATED!");
            mView = buildView(inflater, container, savedInstanceState);
        } else if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);

        }
        return mView;
    }

    private View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentDefaultRound = DataManager.getInstance(context).getCurrentRound();
        View v = inflater.inflate(R.layout.fragment_games, container, false);
        gamesList = v.findViewById(R.id.gameslist);
        gamesList.setShadowVisible(false);
        gamesList.setFastScrollEnabled(false);

        // Each row's tag holds its Game. Rows without a Game or without both team keys open
        // nothing; otherwise the game goes to the details screen as a JSON string.
        gamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(context, GameDetailsActivity.class);
                Game game = (Game) view.getTag();
                if (game != null && game.team1Key != null && game.team2Key != null) {
                    i.putExtra(GameDetailsActivity.GAME_DETAILS_EXTRA, new Gson().toJson(game));
                    startActivity(i);
                }
            }
        });
        currentRoundButton = v.findViewById(R.id.roundButton);
        previousRoundButton = v.findViewById(R.id.previousRoundButton);
        nextRoundButton = v.findViewById(R.id.nextRoundButton);
        roundTopBar = v.findViewById(R.id.topbar);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        currentRoundButton.setTypeface(tf);


        currentRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rounds are numbered from 1 but the array starts at 0, so round i goes at index i
                // - 1. The labels fill indices 0 to NUMBER_OF_ROUNDS - 1.
                String[] roundLabels = new String[DataManager.NUMBER_OF_ROUNDS];
                for (int i = 1; i <= DataManager.NUMBER_OF_ROUNDS; i++) {
                    if (i != currentDefaultRound) {
                        roundLabels[i - 1] = AppUtils.getStringByName("round" + i);
                    } else {
                        roundLabels[i - 1] = AppUtils.getStringByName("round" + i) + " " + LibProApplication.appContext.getString(R.string.round_actual_sufix);
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle(getActivity().getString(R.string.select_round_dialog_title));
                // Preselects the round being shown. currentRound 5 gives index 4; a value below 1
                // gives 0, and one past the last round gives the last index.
                int startRound = Math.max(0, currentRound - 1);
                startRound = Math.min(startRound, DataManager.NUMBER_OF_ROUNDS - 1);
                builder.setCancelable(true).setSingleChoiceItems(roundLabels, startRound, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog indexes start at 0, so picking index 0 shows round 1.
                        currentRound = which + 1;
                        refreshGames();
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        previousRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at round 1, so pressing previous on round 1 just reloads round 1.
                currentRound--;
                if (currentRound < 1) {
                    currentRound = 1;
                }

                refreshGames();
            }
        });

        nextRoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at NUMBER_OF_ROUNDS, so pressing next on the last round reloads that
                // round.
                currentRound++;

                if (currentRound > DataManager.NUMBER_OF_ROUNDS) {
                    currentRound = DataManager.NUMBER_OF_ROUNDS;
                }
                refreshGames();
            }

        });


        initGames();
        return v;
    }

    /**
     * Order matters: the round is loaded before refreshGames reads it, and the refresh indicator
     * starts before updateData, whose onDataLoaded callback stops it.
     */
    private void initGames() {
        loadCurrentRound();

        refreshGames();

        startAutoRefresh();

        DataManager.getInstance(context).updateData(context, this);
    }

    private void registerRefreshReceiver() {
        // A manual refresh runs a new data update, while filter or sort changes only reload the
        // list from the data already held.
        if (context != null) {
            // Inside the receiver, this refers to the receiver, so the fragment is kept here to
            // serve as the update callback.
            final GamesFragment fragmentGames = this;
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.e("FragmentGames", "Received broadcast:" + intent.getAction());

                    if (intent.getAction().equals(MainActivity.NOTIFIC_REFRESH_MANUAL)) {
                        DataManager.getInstance(context).updateData(context, fragmentGames);
                    } else if (intent.getAction().equals(MainActivity.NOTIFIC_REFRESH_GAME_LIST_FILTER) || intent.getAction().equals(MainActivity.NOTIFIC_CHANGE_SORT_TYPE)) {
                        refreshGames();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();

            filter.addAction(MainActivity.NOTIFIC_REFRESH_MANUAL);
            filter.addAction(MainActivity.NOTIFIC_REFRESH_GAME_LIST_FILTER);
            filter.addAction(MainActivity.NOTIFIC_CHANGE_SORT_TYPE);

            context.registerReceiver(broadcastReceiver, filter);
        }
    }

    private void loadCurrentRound() {
        currentRound = DataManager.getInstance(context).getCurrentRound();
    }

    private void refreshGames() {
        // The round bar applies only when all teams are shown; for one team the list is not split
        // by round, so the bar is hidden.
        if (DataManager.getSelectedTeamKey(context).equals(DataManager.ALL_TEAM_KEY_OPTION)) {
            roundTopBar.setVisibility(View.VISIBLE);
        } else {
            roundTopBar.setVisibility(View.GONE);
        }
        // doInBackground does not read the empty-string argument.
        new GamesLoadTask().execute("");
    }

    private void unregisterRefreshReceiver() {
        if (context != null && broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDataLoaded(Championship champ, Boolean isSuccess) {
        refreshGames();

        Log.e("FragmentGames", "Received callback: Finished UpdateData Task!");

        stopRefresh();
        if (isSuccess) {
            AppUtils.showMessage(context, context.getString(R.string.data_udpated));
        } else {
            AppUtils.showMessage(context, context.getString(R.string.data_not_udpated));
        }
    }

    @Override
    public void onPause() {
        unregisterRefreshReceiver();
        super.onPause();
    }

    @Override
    public void onResume() {
        registerRefreshReceiver();

        super.onResume();
    }

    /**
     * One lookup per refresh: onPreExecute sets the round label, doInBackground fetches games by
     * round or by team, and onPostExecute replaces the list adapter with the result.
     */
    private class GamesLoadTask extends AsyncTask<String, Void, ArrayList<Game>> {

        @Override
        protected ArrayList<Game> doInBackground(String... arg0) {
            String selectedTeamKey = DataManager.getSelectedTeamKey(context);

            if (selectedTeamKey.equals(DataManager.ALL_TEAM_KEY_OPTION)) {
                return DataManager.getInstance(context).getGamesByRound(currentRound);
            } else {
                return DataManager.getInstance(context).getGamesByTeam(selectedTeamKey);
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Game> result) {
            GamesListAdapter adapter = new GamesListAdapter(context,
                    android.R.layout.simple_list_item_1, android.R.id.text1,
                    result);
            gamesList.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {
            // The label is a string resource looked up by name; round 3 uses the string named
            // round3, shown in upper case.
            String roundLabel = AppUtils.getStringByName("round" + currentRound).toUpperCase();
            currentRoundButton.setText(roundLabel);
        }
    }
}

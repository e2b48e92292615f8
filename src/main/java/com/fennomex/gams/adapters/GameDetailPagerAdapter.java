/*
 * Supplies the four tabs of a game's detail screen to a pager: each position maps to one fragment
 * and one localized title. The constructor builds all four fragments up front. It hands the two
 * team-based ones the context, round and both team keys, and the other two only the context, so
 * getItem normally just returns a ready instance. getItem rebuilds a fragment with the same
 * arguments only if its public field has been set to null.
 */
package com.fennomex.gams.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fennomex.gams.FragmentGameCompare;
import com.fennomex.gams.FragmentMoreInfo;
import com.fennomex.gams.FragmentNarration;
import com.fennomex.gams.FragmentPlayers;
import com.fennomex.gams.R;

/**
 * Pager for the four game-detail tabs. Each index constant must stay below
 * NUMBER_OF_GAME_DETAIL_FRAGMENTS.
 */
public class GameDetailPagerAdapter extends FragmentPagerAdapter {
    /**
     * Returned by getCount, so positions 0 to 3 are the only ones the pager requests; getItem and
     * getPageTitle each cover exactly these four indices.
     */
    public final int NUMBER_OF_GAME_DETAIL_FRAGMENTS = 4;
    public static final int GAME_INFORMATION_INDEX = 0;
    public static final int GAME_PLAYERS_INDEX = 1;
    public static final int GAME_NARRATION_INDEX = 2;
    public static final int GAME_MOREINFO_INDEX = 3;

    /**
     * Public so the hosting screen can reach a tab's fragment directly; getItem hands back these
     * same instances rather than new ones.
     */
    public FragmentGameCompare fragmentCompare;
    public FragmentPlayers fragmentPlayers;
    public FragmentNarration fragmentNarration;
    public FragmentMoreInfo fragmentMoreInfo;

    /**
     * Kept so getPageTitle can resolve string resources and getItem can configure a fragment it
     * has to recreate.
     */
    private Context context;
    private int round;
    private String team1Key;
    private String team2Key;

    public GameDetailPagerAdapter(FragmentManager fm, Context context, int round, String team1Key, String team2Key) {
        super(fm);

        this.context = context;
        this.round = round;
        this.team1Key = team1Key;
        this.team2Key = team2Key;

        fragmentCompare = new FragmentGameCompare();
        fragmentCompare.setTeams(context, round, team1Key, team2Key);
        fragmentPlayers = new FragmentPlayers();
        fragmentPlayers.setContext(context);
        fragmentMoreInfo = new FragmentMoreInfo();
        fragmentMoreInfo.setContext(context);
        fragmentNarration = new FragmentNarration();
        fragmentNarration.setTeams(context, round, team1Key, team2Key);
    }

    @Override
    public int getCount() {
        return NUMBER_OF_GAME_DETAIL_FRAGMENTS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case GAME_INFORMATION_INDEX: return context.getString(R.string.game_details_information);
            case GAME_PLAYERS_INDEX: return context.getString(R.string.game_details_players);
            case GAME_NARRATION_INDEX: return context.getString(R.string.game_details_realtime);
            case GAME_MOREINFO_INDEX: return context.getString(R.string.game_details_moreinfo);
            // Other positions get an empty title instead of an exception.
            default: return "";
        }
    }

    @Override
    public Fragment getItem(int i) {
        // Stays null only for a position outside the four cases, which getCount keeps the pager
        // from asking for.
        Fragment f = null;
        switch (i) {
            case GAME_INFORMATION_INDEX:
                // The null check matters only if the field was cleared after construction; the new
                // instance gets the same round and team keys the constructor used.
                if (fragmentCompare == null) {
                    fragmentCompare = new FragmentGameCompare();
                    fragmentCompare.setTeams(context, round, team1Key, team2Key);
                }
                f = fragmentCompare;
                break;
            case GAME_PLAYERS_INDEX:
                if (fragmentPlayers == null) {
                    fragmentPlayers = new FragmentPlayers();
                    fragmentPlayers.setContext(context);
                }
                f = fragmentPlayers;
                break;
            case GAME_NARRATION_INDEX:
                if (fragmentNarration == null) {
                    fragmentNarration = new FragmentNarration();
                    fragmentNarration.setTeams(context, round, team1Key, team2Key);
                }
                f = fragmentNarration;
                break;
            case GAME_MOREINFO_INDEX:
                if (fragmentMoreInfo == null) {
                    fragmentMoreInfo = new FragmentMoreInfo();
                    fragmentMoreInfo.setContext(context);
                }
                f = fragmentMoreInfo;
                break;
        }

        return f;
    }
}

/*
 * Turns one MatchSummary into a two-column line-up list for a pinned-section ListView, pairing a
 * team-1 value on the left with a team-2 value on the right. The constructor loads two fonts and
 * calls buildItems. buildItems first calls splitPlayersByTeam to fill six lists, one per team and
 * player type. It then appends a header row plus data rows for each section in turn: formations,
 * coaches, starters, then substitutes. Every row carries its section index and its running list
 * index. getItemViewType exposes each row's type, so section headers get pinned and the two
 * layouts are recycled separately.
 */
package com.fennomex.gams.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.R;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.fennomex.gams.match.data.MatchPlayer;
import com.fennomex.gams.match.data.MatchSummary;

import java.util.ArrayList;

public class GameDetailsPlayersAdapter extends ArrayAdapter<GameDetailsRow> implements PinnedSectionListView.PinnedSectionListAdapter {

	private Context context;
	private MatchSummary fullGame;
	private Typeface font;
	private Typeface condensedFont;

	/**
	 * Filled by splitPlayersByTeam: suffix 1 holds players whose teamKey equals team1Key and
	 * suffix 2 holds everyone else, split into coach, starter and substitute lists.
	 */
	private ArrayList<MatchPlayer> tecnico1;
	private ArrayList<MatchPlayer> tecnico2;
	private ArrayList<MatchPlayer> titulares1;
	private ArrayList<MatchPlayer> titulares2;
	private ArrayList<MatchPlayer> reservas1;
	private ArrayList<MatchPlayer> reservas2;

	
	public GameDetailsPlayersAdapter(Context context, int resource, int textViewResourceId, MatchSummary fullGame) {
		super(context, resource, textViewResourceId);
		this.context = context;
		this.fullGame = fullGame;
		// Both fonts come from the assets of the application-wide context rather than the passed
		// context, and are loaded once here for reuse by every getView call.
		this.font = Typeface.createFromAsset(LibProApplication.appContext.getAssets(), "Roboto-Light.ttf");
		this.condensedFont = Typeface.createFromAsset(LibProApplication.appContext.getAssets(), "RobotoCondensed-Regular.ttf");
		// Rows are built in the constructor, so the adapter is populated as soon as it is created.
		buildItems();
	}
	
	/**
	 * A player goes to list 1 when teamKey equals team1Key and to list 2 otherwise. Any playerType
	 * other than the coach, player and substitute types is dropped. Each list keeps the order of fullGame.players.
	 */
	private void splitPlayersByTeam() {
		tecnico1 = new ArrayList<MatchPlayer>();
		tecnico2 = new ArrayList<MatchPlayer>();
		titulares1 = new ArrayList<MatchPlayer>();
		titulares2 = new ArrayList<MatchPlayer>();
		reservas1 = new ArrayList<MatchPlayer>();
		reservas2 = new ArrayList<MatchPlayer>();

		for (int i = 0; i < fullGame.players.size(); i++) {
			MatchPlayer player = fullGame.players.get(i);
			ArrayList<MatchPlayer> list = null;
			if (player.playerType == MatchPlayer.PLAYER_TYPE_TECNICO) {
				list = player.teamKey.equals(fullGame.team1Key) ? tecnico1 : tecnico2;
			} else if (player.playerType == MatchPlayer.PLAYER_TYPE_PLAYER) {
				list = player.teamKey.equals(fullGame.team1Key) ? titulares1 : titulares2;
			} else if (player.playerType == MatchPlayer.PLAYER_TYPE_RESERVA) {
				list = player.teamKey.equals(fullGame.team1Key) ? reservas1 : reservas2;
			}
			if (list != null) {
				list.add(player);
			}
		}
	}

	public void buildItems() {
		// With no summary or no players the adapter stays empty and no section is built, even when
		// both formations are present.
		if (fullGame == null || fullGame.players == null || fullGame.players.size() <= 0) {
			return;
		}
		// sectionPosition counts sections added so far and listPosition counts every row, header
		// or data; both are stored on each row for the pinned list.
		int sectionPosition = 0;
		int listPosition = 0;
		
		// splits full players list into team/playerType, for each team, for easier access afterwards
		splitPlayersByTeam();
		
		// formations section
		if (fullGame.team1Formation != null && !fullGame.team1Formation.isEmpty() && !fullGame.team1Formation.equals("-") && fullGame.team2Formation != null && !fullGame.team2Formation.isEmpty() && !fullGame.team2Formation.equals("-")) {
			// Reached only when both formations are non-null, non-empty and not "-", so one
			// missing side drops the whole section.
			GameDetailsRow sectionRow = new GameDetailsRow(context.getString(R.string.game_details_players_section_formation));
			sectionRow.sectionPosition = sectionPosition;
			sectionRow.listPosition = listPosition++;
			// add appends to the rows the adapter already holds, so calling buildItems again adds
			// a second copy of every section.
			this.add(sectionRow);
			// add formation
			GameDetailsRow row = new GameDetailsRow(fullGame.team1Formation, "", fullGame.team2Formation, "");
			row.sectionPosition = sectionPosition;
			row.listPosition = listPosition++;
			this.add(row);
			sectionPosition++;
		}

		// técnicos
		if (tecnico1 != null && tecnico2 != null && tecnico1.size() > 0 && tecnico2.size() > 0) {
			GameDetailsRow sectionRow = new GameDetailsRow(context.getString(R.string.game_details_players_section_tecnicos));
			sectionRow.sectionPosition = sectionPosition;
			sectionRow.listPosition = listPosition++;
			this.add(sectionRow);
			// use the first coach of each team
			MatchPlayer pt1 = tecnico1.get(0);
			MatchPlayer pt2 = tecnico2.get(0);
			GameDetailsRow row = new GameDetailsRow(pt1.name, "", pt2.name, "");
			row.sectionPosition = sectionPosition;
			row.listPosition = listPosition++;
			this.add(row);
			sectionPosition++;
		}

		// titulares
		if (titulares1 != null && titulares2 != null && titulares1.size() > 0 && titulares2.size() > 0) {
			GameDetailsRow sectionRow = new GameDetailsRow(context.getString(R.string.game_details_players_section_titulares));
			sectionRow.sectionPosition = sectionPosition;
			sectionRow.listPosition = listPosition++;
			this.add(sectionRow);
			// add each line iterating over both lists;
			int howMany = Math.max(titulares1.size(), titulares2.size());
			// Rows run to the longer team's count: 11 starters against 10 gives 11 rows, and the
			// eleventh has an empty name and role on the right.
			for (int i = 0; i < howMany; i++) {
				MatchPlayer pt1 = titulares1.size() > i ? titulares1.get(i) : null;
				MatchPlayer pt2 = titulares2.size() > i ? titulares2.get(i) : null;
				// add row
				String name1 = pt1 == null ? "" : pt1.name;
				String name2 = pt2 == null ? "" : pt2.name;
				// a "-" role is shown as empty
				String role1 = (pt1 == null || pt1.role == null || !pt1.role.equals("-")) ? (pt1 == null ? "" : pt1.role) : "";
				// A missing player gives "" and a "-" role gives ""; any other role, including
				// null, is passed through unchanged.
				String role2 = (pt2 == null || pt2.role == null || !pt2.role.equals("-")) ? (pt2 == null ? "" : pt2.role) : "";
				GameDetailsRow row = new GameDetailsRow(name1, role1, name2, role2);
				row.sectionPosition = sectionPosition;
				row.listPosition = listPosition++;
				this.add(row);
			}
			
			sectionPosition++;
		}

		// reservas
		if (reservas1 != null && reservas2 != null && reservas1.size() > 0 && reservas2.size() > 0) {
			GameDetailsRow sectionRow = new GameDetailsRow(context.getString(R.string.game_details_players_section_reservas));
			sectionRow.sectionPosition = sectionPosition;
			sectionRow.listPosition = listPosition++;
			this.add(sectionRow);
			// add each line iterating over both lists;
			int howMany = Math.max(reservas1.size(), reservas2.size());
			for (int i = 0; i < howMany; i++) {
				MatchPlayer pt1 = reservas1.size() > i ? reservas1.get(i) : null;
				MatchPlayer pt2 = reservas2.size() > i ? reservas2.get(i) : null;
				// add row
				String name1 = pt1 == null ? "" : pt1.name;
				String name2 = pt2 == null ? "" : pt2.name;
				// a "-" role is shown as empty
				String role1 = (pt1 == null || pt1.role == null || !pt1.role.equals("-")) ? (pt1 == null ? "" : pt1.role) : "";
				String role2 = (pt2 == null || pt2.role == null || !pt2.role.equals("-")) ? (pt2 == null ? "" : pt2.role) : "";
				GameDetailsRow row = new GameDetailsRow(name1, role1, name2, role2);
				row.sectionPosition = sectionPosition;
				row.listPosition = listPosition++;
				this.add(row);
			}
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows stick to the top while scrolling.
		return (viewType == GameDetailsRow.SECTION);
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, matching ITEM (0) and SECTION (1); getItemViewType must return a value
		// below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		GameDetailsRow item = this.getItem(position);
		return item.type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		GameDetailsRow item = this.getItem(position);
		// Header views are inflated fresh each time rather than taken from convertView.
		if (item.type == GameDetailsRow.SECTION) {

			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = vi.inflate(R.layout.list_item_gamedetail_players_header, parent, false);

			TextView t = convertView.findViewById(R.id.title);
			t.setText(item.title.toUpperCase());
			t.setTypeface(font);
			
		} else {
			
			// The list hands back only a recycled view of the same type, so a non-null convertView
			// here already has the player layout.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    convertView = vi.inflate(R.layout.list_item_gamedetail_players, parent, false);
			}
			
			TextView t1 = convertView.findViewById(R.id.left1);
			TextView t2 = convertView.findViewById(R.id.left2);
			TextView t3 = convertView.findViewById(R.id.right1);
			TextView t4 = convertView.findViewById(R.id.right2);
			// Names (left1, right1) use the condensed font, and roles (left2, right2) use the
			// light one.
			t1.setTypeface(condensedFont);
			t2.setTypeface(font);
			t3.setTypeface(condensedFont);
			t4.setTypeface(font);

			t1.setText(item.left1);
			t2.setText(item.left2);
			t3.setText(item.right1);
			t4.setText(item.right2);

			// The tag holds the row position as a string.
			convertView.setTag("" + position);
		}

		return convertView;
	}
}

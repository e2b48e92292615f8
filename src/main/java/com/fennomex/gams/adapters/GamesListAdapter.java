/*
 * Shows a list of games in a pinned-section ListView. The constructor loads three fonts and the
 * image options. groupGames then sorts the games into a map from section key to game list, and
 * buildSections turns that map into rows: one header per key followed by its games, with keys in
 * natural string order. When isSortedByDate is true, as the constructor sets it, all games share
 * one section keyed EMPTY_HIDDEN_SECTION, whose header draws as a blank view. Otherwise each
 * innerRound value becomes a visible, translated header. getView fills each game row with date,
 * place, teams, score, penalties and flags.
 */
package com.fennomex.gams.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.fennomex.gams.R;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.fennomex.gams.data.DataManager;
import com.fennomex.gams.data.Game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class GamesListAdapter extends ArrayAdapter<GamesListRow> implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Section key for the single date-sorted group; getView recognises it and draws an empty View
	 * instead of a header.
	 */
	private final String EMPTY_HIDDEN_SECTION = "EMPTY_HIDDEN_SECTION";
	
	private Context context;
	private List<Game> gamesList;
	private Map<String, ArrayList<Game>> sectionsWithDataDict;
	private DisplayImageOptions options;
	private Typeface font;
	private Typeface fontRegular;
	private Typeface fontBold;
	/**
	 * Selects the grouping used by groupGames, so it is set before groupGames runs.
	 */
	private Boolean isSortedByDate;

	public GamesListAdapter(final Context context, int resource, int textViewResourceId, ArrayList<Game> gamesList) {
		super(context, resource, textViewResourceId);
		this.context = context;
		this.gamesList = gamesList;
		this.isSortedByDate = true;
		this.font = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		this.fontRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		this.fontBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");

		// Flags show the genericteam drawable while loading, for an empty URI and on failure;
		// decoded images are cached in memory and use RGB_565.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(R.drawable.genericteam);
		builder.showImageForEmptyUri(R.drawable.genericteam);
		builder.showImageOnFail(R.drawable.genericteam);
		builder.cacheInMemory();
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		options = builder.build();
		
		// groupGames must run first because buildSections reads sectionsWithDataDict.
		groupGames();
		buildSections();
	}

	private void buildSections() {
		// sort sections (keys from dictionary) and create row list to be sent to adapter
		SortedSet<String> sortedKeys = new TreeSet<String>();
		for (String key : sectionsWithDataDict.keySet()) {
			sortedKeys.add(key);
		}
		List<String> keys = new ArrayList<String>(sortedKeys);
		int sectionPosition = 0, listPosition = 0;
		for (int i = 0; i < keys.size(); i++) {
			// get key, add section for it as a row
			String key = keys.get(i);
			// add row for section header
			GamesListRow sectionRow = new GamesListRow(key);
			sectionRow.sectionPosition = sectionPosition;
			sectionRow.listPosition = listPosition++;
			this.add(sectionRow);
			// add games
			ArrayList<Game> games = sectionsWithDataDict.get(key);
			// Games inside a section keep their list order; only the date branch of groupGames
			// sorts them.
			for (int j = 0; j < games.size(); j++) {
				Game g = games.get(j);
				GamesListRow dataRow = new GamesListRow(g);
				dataRow.sectionPosition = sectionPosition;
				dataRow.listPosition = listPosition++;
				this.add(dataRow);
			}
		}
	}
	
	private void groupGames() {
		this.sectionsWithDataDict = new HashMap<String, ArrayList<Game>>();

		// if games are sorted by date
		if (isSortedByDate) {
			// An empty gamesList leaves the map empty, so buildSections then adds no rows at all.
			for (int i = 0; i < gamesList.size(); i++) {
				Game g = this.gamesList.get(i);
				// all games go into the hidden section,
				// so we use the constant EMPTY_HIDDEN_SECTION to get its list
				ArrayList<Game> gListTemp = sectionsWithDataDict.get(EMPTY_HIDDEN_SECTION);
				// if there is no list yet, create a new one
				if (gListTemp == null) {
					gListTemp = new ArrayList<Game>();
				}
				// The list is sorted once, after the final game is added, in ascending
				// getDateAsDate order; a null game compares equal to anything.
				gListTemp.add(g);
				// sort only once the last game has been added
				if (i == gamesList.size() - 1) {
					// sort by date, oldest first
					Collections.sort(gListTemp, new Comparator<Game>() {
					    @Override
					    public int compare(Game e1, Game e2) {
                            if (e1 != null && e2 != null) {
                                Date date1 = e1.getDateAsDate();
                                Date date2 = e2.getDateAsDate();
                                return date1.compareTo(date2);
                            } else
                                return 0;
					    }
					});
				}
				// store the updated list
				sectionsWithDataDict.put(EMPTY_HIDDEN_SECTION, gListTemp);
			}
			
			// otherwise, group games by inner round
		} else {
			for (int i = 0; i < this.gamesList.size(); i++) {
				Game g = this.gamesList.get(i);
				// Games with the same innerRound share one list, in the order they appear in
				// gamesList.
				String groupKey = g.innerRound;
				if (!sectionsWithDataDict.containsKey(groupKey)) {
					ArrayList<Game> gListTemp = new ArrayList<Game>();
					gListTemp.add(g);
					sectionsWithDataDict.put(g.innerRound, gListTemp);
				} else {
					// get this group's games list
					ArrayList<Game> gListTemp = sectionsWithDataDict.get(groupKey);
					if (gListTemp == null) {
						gListTemp = new ArrayList<Game>();
					}
					// add game
					gListTemp.add(g);
					// re-add updated list
					sectionsWithDataDict.put(groupKey, gListTemp);
				}
			}
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Header rows, including the hidden one, are the pinned type.
		return (viewType == GamesListRow.SECTION);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		GamesListRow item = this.getItem(position);
		return item.type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GamesListRow item = this.getItem(position);
		if (item.type == GamesListRow.SECTION) {
			//if section header == marked empty hidden section, ignore
			if (item.title.equals(EMPTY_HIDDEN_SECTION)) {
				// A bare View takes the place of the hidden section header, so no title text is
				// shown for it.
				return new View(this.context);
			} else {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.list_item_classifications_header, parent, false);
				TextView t = convertView.findViewById(R.id.title);
				// Round titles go through DataManager.translateRoundName before being upper-cased.
				t.setText(DataManager.translateRoundName(item.title).toUpperCase());
				t.setTypeface(font);				
			}
			
		} else {
			
			// Recycled views arrive here only for item rows, so they already use list_item_games.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    convertView = vi.inflate(R.layout.list_item_games, parent, false);
			}

			Game g = item.game;
			if (g == null) return null;
			
			TextView gameDate = convertView.findViewById(R.id.gamedate);
			TextView gamePlace = convertView.findViewById(R.id.gameplace);
			TextView team1Title = convertView.findViewById(R.id.team1title);
			TextView team2Title = convertView.findViewById(R.id.team2title);
			TextView team1Goals = convertView.findViewById(R.id.team1goals);
			TextView team2Goals = convertView.findViewById(R.id.team2goals);
			TextView team1Penaltis = convertView.findViewById(R.id.team1penaltis);
			TextView team2Penaltis = convertView.findViewById(R.id.team2penaltis);
			ImageView team1Image = convertView.findViewById(R.id.team1image);
			ImageView team2Image = convertView.findViewById(R.id.team2image);

			gameDate.setText(DataManager.formatDate(g.date, g.getDateAsDate()));
			String place = g.placeName;
			// A null, empty or "-" place shows the undefined_place string instead.
			if (place == null || place.length() == 0 || (place.length() == 1 && place.equals("-"))) {
				place = context.getString(R.string.undefined_place);
			}
			gamePlace.setText(place);
			
			String team1 = DataManager.translateMatchLabel(g.team1.getDisplayName(this.context));
			String team2 = DataManager.translateMatchLabel(g.team2.getDisplayName(this.context));
			team1Title.setText(team1);
			team2Title.setText(team2);
			// A score of -1 shows as blank; any other value, such as 2, is printed as "2".
			String gt1 = g.pointsTeam1 == -1 ? "" : "" + g.pointsTeam1;
			String gt2 = g.pointsTeam2 == -1 ? "" : "" + g.pointsTeam2;
			team1Goals.setText(gt1);
			team2Goals.setText(gt2);
			// Flag images load asynchronously by team key, using the placeholder options built in
			// the constructor.
			ImageLoader.getInstance().displayImage("https://cdn.example/general-resources/flags/" + g.team1Key + ".png", team1Image, options);
			ImageLoader.getInstance().displayImage("https://cdn.example/general-resources/flags/" + g.team2Key + ".png", team2Image, options);
			// penaltis
			if (g.penaltisTeam1 < 0 && g.penaltisTeam2 < 0) {
				team1Penaltis.setText("");
				team2Penaltis.setText("");
			} else {
				team1Penaltis.setText("[" + g.penaltisTeam1 + "]");
				team2Penaltis.setText("[" + g.penaltisTeam2 + "]");
			}

			gameDate.setTypeface(font);
			gamePlace.setTypeface(font);
			team1Title.setTypeface(fontRegular);
			team2Title.setTypeface(fontRegular);
			team1Goals.setTypeface(fontRegular);
			team2Goals.setTypeface(fontRegular);
			team1Penaltis.setTypeface(fontRegular);
			team2Penaltis.setTypeface(fontRegular);
			
			// The Game itself is stored as the view's tag.
			convertView.setTag(g);
		}

		return convertView;
	}
}

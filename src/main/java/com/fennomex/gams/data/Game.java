/*
 * Holds one match's teams, scores, round and numeric state code, and turns the date text and the
 * state code into a Date and a display label. getDateAsDate reads two text layouts and returns a
 * far-future Date on any failure. getStateLabel maps the code to a padded string and blanks it
 * when shared data is stale and the game isn't finalized.
 */
package com.fennomex.gams.data;

import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.R;
import com.fennomex.gams.utils.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Game {
	
	public String date;
	private Date dateAsDate;
	
	public Team team1;
	public String team1Key;
	public String team1HtmlName;
	public int pointsTeam1;
	
	public Team team2;
	public String team2Key;
	public String team2HtmlName;
	public int pointsTeam2;
	
	public int penaltisTeam1;
	public int penaltisTeam2;

	public int round;
	public String innerRound;
	public int state;
	public String placeName;
	public String extraData;

	public Boolean hideGameDateBecauseItsFake;
	
	/**
	 * The codes equal the raw values stored in state; getStateLabel switches on the same numbers.
	 */
	public enum GameState {
		GameStateUnknown(0),
		GameStateInterrupted(1),
		GameStateNotStarted(2),
		GameStateNotStartedButWithLineUp(3),
		GameStateDelayed(4),
		GameStateFirstHalf(5),
		GameStateInterval(6),
		GameStateSecondHalf(7),
		GameStateRunning(8),
		GameStateFinalized(9);
	    private final int value;
	    GameState(int value) { this.value = value; }

	    public int getValue() { return value; }
	}
	/**
	 * The first three characters are skipped. A prefix plus dd/MM/yyyy is 13 characters, under 20,
	 * so it takes the split path; a prefix plus "dd/MM/yyyy - HH:mm" is 21, so SimpleDateFormat
	 * parses it in the Brazil/East zone.
	 */
	public Date getDateAsDate() {
		
		// Later than any real date; every too-short or unparsable value returns it.
		Date d = new Date(Long.MAX_VALUE);
		
		if(date.isEmpty() || date.length() < 3)
			return d;
		
		if(date.length() < 20) {
			
			try {
				String gameDateStr = date.substring(3, date.length()).replace(" ", "");
				String values[] = gameDateStr.split("/");
				int day = Integer.parseInt(values[0]);
				// Converted to a zero-based month before DateUtils.getDate.
				int month = Integer.parseInt(values[1]) - 1;
				int year = Integer.parseInt(values[2]);
				
				d = DateUtils.getDate(day, month, year, false);
			}
			catch (Exception e) {
				d = new Date(Long.MAX_VALUE);
			}
		}
		else {
			try {
				
				String gameDateStr = date.substring(3, date.length());
				DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
				formatter.setTimeZone(TimeZone.getTimeZone("Brazil/East"));
				d = formatter.parse(gameDateStr);
				
			}
			catch (Exception e) {
				d = new Date(Long.MAX_VALUE);
			}
			
		}
		
		return d;
	}
	public String getStateLabel() {
		
		String stateLabel = "";
		
		// Codes 0, 2 and 3 have no case and leave the label empty.
		switch (this.state) {
			
			case 1:
				stateLabel = "  " + LibProApplication.appContext.getString(R.string.game_state_interrupted) + "  ";
			break;
			
			case 4:
				stateLabel = "  " + LibProApplication.appContext.getString(R.string.game_state_delayed) + "  ";
			break;
			case 5:
				stateLabel = "  " + LibProApplication.appContext.getString(R.string.game_state_first_half) + "  ";
			break;
			case 6:
				stateLabel = "  " + LibProApplication.appContext.getString(R.string.game_state_interval) + "  ";
			break;
			case 7:
				stateLabel = "  " + LibProApplication.appContext.getString(R.string.game_state_second_half) + "  ";
			break;
			case 8:
				stateLabel = "  " + LibProApplication.appContext.getString(R.string.game_state_running) + "  ";
			break;
			case 9:
				stateLabel = "  " + LibProApplication.appContext.getString(R.string.game_state_finalized) + "  ";
			break;
		}
		
		// Unless the game is finalized, the label is dropped once the last update is older than
		// SECONDS_TO_RETURN_GAME_STATE_RUNNING, so a live state isn't shown from old data.
		if(!isFinalized() && DataManager.getInstance(LibProApplication.appContext).getSecondsSinceUpdate() > DataManager.SECONDS_TO_RETURN_GAME_STATE_RUNNING)
			stateLabel = "";
		
		return stateLabel;
	}
	public Boolean isFinalized() {
		return state == GameState.GameStateFinalized.getValue();
	}
}

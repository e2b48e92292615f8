/*
 * Turns a MatchSummary into a sectioned list of goals, cards and substitutions for a
 * PinnedSectionListView, whose section headers stay pinned while scrolling. The constructor loads
 * two fonts and calls buildItems. buildItems uses loadEvents to split each event list by team and
 * sort it by match time. It then adds a header item followed by rows that pair the n-th event of
 * team 1 (left side) with the n-th of team 2 (right side). The build*Row helpers fill each
 * GameInfoItem's slots, and getView binds those slots to the row layout, hiding any view whose
 * text or image is missing.
 */
package com.fennomex.gams.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennomex.gams.LibProApplication;
import com.fennomex.gams.R;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.fennomex.gams.match.data.MatchCard;
import com.fennomex.gams.match.data.MatchGoal;
import com.fennomex.gams.match.data.MatchSubstitution;
import com.fennomex.gams.match.data.MatchSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

public class GameInfoAdapter extends ArrayAdapter<GameInfoItem> implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    private MatchSummary fullGame;
    private ArrayList<GoalEntry> goalsTeam1;
    private ArrayList<GoalEntry> goalsTeam2;
    private ArrayList<CardEntry> cardsTeam1;
    private ArrayList<CardEntry> cardsTeam2;
    private ArrayList<SubstitutionEntry> substitutionsTeam1;
    private ArrayList<SubstitutionEntry> substitutionsTeam2;

    /**
     * Both stay null if the application context or its assets are unavailable; the bind calls then
     * pass null to setTypeface.
     */
    private Typeface lightFont;
    private Typeface condensedFont;

    public GameInfoAdapter(Context context, int resource, int textViewResourceId,
                           MatchSummary fullGame) {
        super(context, resource, textViewResourceId);
        this.context = context;
        this.fullGame = fullGame;

        if (LibProApplication.appContext != null &&
                LibProApplication.appContext.getAssets() != null) {
            lightFont = Typeface.createFromAsset(LibProApplication.appContext.getAssets(), "Roboto-Light.ttf");
            condensedFont = Typeface.createFromAsset(LibProApplication.appContext.getAssets(), "RobotoCondensed-Regular.ttf");
        }

        // Rows are added through ArrayAdapter.add during construction, so the adapter is already
        // populated when it is attached to the list.
        buildItems();
    }

    /**
     * Sort record for one goal; timeInt is the parsed match time used by the comparators in
     * loadEvents, while tempo keeps the raw string for display.
     */
    private class GoalEntry {
        public String tempo;
        public String playerName;
        public String playerRole;
        public Boolean ownGoal;
        int timeInt;

        public GoalEntry(String tempo, String playerName, String playerRole, Boolean ownGoal) {
            timeInt = 0;
            this.tempo = tempo;
            this.playerName = playerName;
            this.playerRole = playerRole;
            this.ownGoal = ownGoal;

            timeInt = parseTime(tempo);
        }
    }

    /**
     * Either argument may be null when one team has fewer goals than the other; that side's slots
     * stay null and getView hides them. Example: g1 an own goal at "2T-10" gives the golcontra
     * image and the time text "10' - 2ºT" on the left.
     */
    private GameInfoItem buildGoalRow(GoalEntry g1, GoalEntry g2) {
        Drawable imgGol = context.getResources().getDrawable(R.drawable.golpro);
        Drawable imgGolContra = context.getResources().getDrawable(R.drawable.golcontra);
        String txtLeftUp1 = null;
        String txtLeftUp2 = null;
        String txtLeftDown1 = null;
        String txtRightUp1 = null;
        String txtRightUp2 = null;
        String txtRightDown1 = null;
        Drawable imgLeftUp = null;
        Drawable imgRightUp = null;

        if (g1 != null) {
            if (g1.ownGoal) {
                imgLeftUp = imgGolContra;
            }
            else {
                imgLeftUp = imgGol;
            }

            txtLeftUp1 = shortenName(g1.playerName);
            // A role of "-" becomes an empty string, which bindText treats as absent and hides.
            if (g1.playerRole.equals("-")) {
                txtLeftUp2 = "";
            }
            else {
                txtLeftUp2 = g1.playerRole;
            }
            txtLeftDown1 = formatTime(g1.tempo, true);
        }

        if (g2 != null) {
            if (g2.ownGoal) {
                imgRightUp = imgGolContra;
            }
            else {
                imgRightUp = imgGol;
            }

            txtRightUp1 = shortenName(g2.playerName);
            if (g2.playerRole.equals("-")) {
                txtRightUp2 = "";
            }
            else {
                txtRightUp2 = g2.playerRole;
            }

            txtRightDown1 = formatTime(g2.tempo, true);
        }

        // Goal rows fill only the upper image and texts plus the first lower text on each side;
        // the lower image, second lower text and bottom slots are passed as null.
        return new GameInfoItem(GameInfoItem.MoveType.MOVE_GOAL, imgLeftUp, txtLeftUp1, txtLeftUp2, null, txtLeftDown1, null, null, imgRightUp, txtRightUp1, txtRightUp2, null, txtRightDown1, null, null);
    }

    /**
     * Sort record for one card, built like GoalEntry; red selects the red card image.
     */
    private class CardEntry {
        public String tempo;
        public String playerName;
        public String playerRole;
        public Boolean red;
        int timeInt;

        public CardEntry(String tempo, String playerName, String playerRole, Boolean red) {
            timeInt = 0;
            this.tempo = tempo;
            this.playerName = playerName;
            this.playerRole = playerRole;
            this.red = red;

            timeInt = parseTime(tempo);
        }
    }

    /**
     * Same slot layout as buildGoalRow, but times use the long form, e.g. "1T-40" becomes "40' do
     * 1º tempo"; the red flag picks cardred over cardyellow.
     */
    private GameInfoItem buildCardRow(CardEntry c1, CardEntry c2) {
        Drawable imgGol = context.getResources().getDrawable(R.drawable.cardyellow);
        Drawable imgGolContra = context.getResources().getDrawable(R.drawable.cardred);
        String txtLeftUp1 = null;
        String txtLeftUp2 = null;
        String txtLeftDown1 = null;
        String txtRightUp1 = null;
        String txtRightUp2 = null;
        String txtRightDown1 = null;
        Drawable imgLeftUp = null;
        Drawable imgRightUp = null;

        if (c1 != null) {
            if (c1.red) {
                imgLeftUp = imgGolContra;
            }
            else {
                imgLeftUp = imgGol;
            }

            txtLeftUp1 = shortenName(c1.playerName);
            if (c1.playerRole.equals("-")) {
                txtLeftUp2 = "";
            }
            else {
                txtLeftUp2 = c1.playerRole;
            }
            txtLeftDown1 = formatTime(c1.tempo, false);
        }

        if (c2 != null) {
            if (c2.red) {
                imgRightUp = imgGolContra;
            }
            else {
                imgRightUp = imgGol;
            }

            txtRightUp1 = shortenName(c2.playerName);
            if (c2.playerRole.equals("-")) {
                txtRightUp2 = "";
            }
            else {
                txtRightUp2 = c2.playerRole;
            }

            txtRightDown1 = formatTime(c2.tempo, false);
        }

        return new GameInfoItem(GameInfoItem.MoveType.MOVE_CARD, imgLeftUp, txtLeftUp1, txtLeftUp2, null, txtLeftDown1, null, null, imgRightUp, txtRightUp1, txtRightUp2, null, txtRightDown1, null, null);
    }

    /**
     * Sort record for one substitution; it carries no role, only the incoming and outgoing names.
     */
    private class SubstitutionEntry {
        public String tempo;
        public String playerIn;
        public String playerOut;
        int timeInt;

        public SubstitutionEntry(String tempo, String playerIn, String playerOut) {
            timeInt = 0;
            this.tempo = tempo;
            this.playerIn = playerIn;
            this.playerOut = playerOut;

            timeInt = parseTime(tempo);
        }
    }

    /**
     * Uses the extra slots: outgoing player on the upper line with the replaceout image, incoming
     * player on the lower line with replacein, and the time on the bottom line. The second text on
     * each line stays null, so getView hides it.
     */
    private GameInfoItem buildSubstitutionRow(SubstitutionEntry s1, SubstitutionEntry s2) {
        Drawable imgEntra = context.getResources().getDrawable(R.drawable.replacein);
        Drawable imgSai = context.getResources().getDrawable(R.drawable.replaceout);
        String txtLeftUp1 = null;
        String txtLeftUp2 = null;
        String txtLeftDown1 = null;
        String txtLeftDown2 = null;
        String txtLeftBottom = null;
        String txtRightUp1 = null;
        String txtRightUp2 = null;
        String txtRightDown1 = null;
        String txtRightDown2 = null;
        String txtRightBottom = null;
        Drawable imgLeftUp = null;
        Drawable imgLeftDown = null;
        Drawable imgRightUp = null;
        Drawable imgRightDown = null;

        if (s1 != null) {
            imgLeftUp = imgSai;
            txtLeftUp1 = shortenName(s1.playerOut);
            txtLeftBottom = formatTime(s1.tempo, false);

            imgLeftDown = imgEntra;
            txtLeftDown1 = shortenName(s1.playerIn);
        }

        if (s2 != null) {
            imgRightUp = imgSai;
            txtRightUp1 = shortenName(s2.playerOut);
            txtRightBottom = formatTime(s2.tempo, false);

            imgRightDown = imgEntra;
            txtRightDown1 = shortenName(s2.playerIn);
        }

        return new GameInfoItem(GameInfoItem.MoveType.MOVE_SUBSTITUTION, imgLeftUp, txtLeftUp1, txtLeftUp2, imgLeftDown, txtLeftDown1, txtLeftDown2, txtLeftBottom, imgRightUp, txtRightUp1, txtRightUp2, imgRightDown, txtRightDown1, txtRightDown2, txtRightBottom);
    }

    /**
     * Expects "<half>-<minute>"; any half other than "1T" is shown as the second half. Example:
     * "2T-30" gives "30' - 2ºT" when isGol is true and "30' do 2º tempo" otherwise.
     */
    private String formatTime(String tempo, Boolean isGol) {
        String[] timeParts = tempo.split(Pattern.quote("-"));
        String retorno;

        // Any other number of parts, such as a value with no dash or with two dashes, yields an
        // empty string; "1T-" also yields one part because split drops trailing empty strings.
        if (timeParts != null && timeParts.length == 2) {
            String tempoPartida = timeParts[0];
            String tempoMinuto = timeParts[1];

            if (tempoPartida == null || tempoPartida.isEmpty() || tempoMinuto == null || tempoMinuto.isEmpty()) {
                return "";
            }

            if (isGol) {
                if (tempoPartida.equals("1T"))
                    tempoPartida = "1ºT";
                else
                    tempoPartida = "2ºT";

                retorno = tempoMinuto + "' - " + tempoPartida;
            }
            else {
                if (tempoPartida.equals("1T"))
                    tempoPartida = "1º tempo";
                else
                    tempoPartida = "2º tempo";

                retorno = tempoMinuto + "' do " + tempoPartida;
            }

            return retorno;
        }

        return "";
    }

    /**
     * When the density check passes, keeps the first word and the initial of the second, but only
     * if the second word has at least two characters: "First Second" becomes "First S." and any
     * words after the second are dropped.
     */
    private String shortenName(String name) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics != null) {
            int density = metrics.densityDpi;

            // aplicar somente abaixo de hdpi
            if (density < DisplayMetrics.DENSITY_HIGH) {
                if (name.contains(" ")) {
                    String[] arr = name.split(Pattern.quote(" "));
                    if (arr != null && arr.length >= 2) {
                        if (arr[1].length() >= 2) {
                            name = arr[0] + " " + arr[1].substring(0, 1) + ".";
                        }
                    }
                }
            }
        }

        return name;
    }

    /**
     * Rows are recycled, so visibility must be set on every bind; otherwise an image shown or
     * hidden for an earlier row would carry over.
     */
    private void setImageVisibility(ImageView image, Drawable drawable) {
        int vis;
        if (drawable != null) {
            vis = ImageView.VISIBLE;
        }
        else {
            vis = ImageView.GONE;
        }
        image.setVisibility(vis);
    }

    /**
     * Null or empty content hides the view with GONE, so unused slots take no space in the row.
     */
    private void bindText(TextView txt, String content, Typeface tf) {
        txt.setTypeface(tf);
        txt.setText(content);

        int vis;
        if (content != null && !content.isEmpty()) {
            vis = TextView.VISIBLE;
        }
        else {
            vis = TextView.GONE;
        }
        txt.setVisibility(vis);
    }

    /**
     * Builds the sort key for an event, so second-half events sort after first-half ones as long
     * as first-half minutes stay below 50. Example: "1T-45" gives 45 and "2T-3" gives 53. A value
     * without exactly two non-empty parts gives 0, while a non-numeric minute makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int parseTime(String tempo) {
        int retorno = 0;
        String[] timeParts = tempo.split(Pattern.quote("-"));

        if (timeParts != null && timeParts.length == 2) {
            String tempoPartida = timeParts[0];
            String tempoMinuto = timeParts[1];

            if (tempoPartida == null || tempoPartida.isEmpty() || tempoMinuto == null || tempoMinuto.isEmpty()) {
                return 0;
            }

            if (tempoPartida.equals("1T")) {
                retorno += 0;   // primeiro tempo nao incrementa o minuto
            } else {
                retorno += 50;  // segundo tempo soma 50 minutos
            }

            retorno += Integer.parseInt(tempoMinuto);
        }

        return retorno;
    }

    /**
     * Rebuilds the six per-team lists from fullGame on each call. An event that is null or has a
     * null teamKey is skipped, and any team key that differs from fullGame.team1Key goes to team
     * 2.
     */
    private void loadEvents() {
        int index;
        GoalEntry gol;
        CardEntry card;
        SubstitutionEntry subs;

        goalsTeam1 = new ArrayList<GoalEntry>();
        goalsTeam2 = new ArrayList<GoalEntry>();
        cardsTeam1 = new ArrayList<CardEntry>();
        cardsTeam2 = new ArrayList<CardEntry>();
        substitutionsTeam1 = new ArrayList<SubstitutionEntry>();
        substitutionsTeam2 = new ArrayList<SubstitutionEntry>();

        // gols
        for (index = 0; index < fullGame.goals.size(); ++index) {
            MatchGoal g = fullGame.goals.get(index);
            if (g != null && g.teamKey != null) {
                // An own goal selects the golcontra image.
                gol = new GoalEntry(g.goalTime, g.playerName, g.playerRole, g.goalType == MatchGoal.GOAL_TYPE_CONTRA);
                if (g.teamKey.equals(fullGame.team1Key)) {
                    goalsTeam1.add(gol);
                }
                else {
                    goalsTeam2.add(gol);
                }
            }
        }

        // cartoes
        for (index = 0; index < fullGame.cards.size(); ++index) {
            MatchCard c = fullGame.cards.get(index);
            if (c != null && c.teamKey != null) {
                // Any card type other than CARD_TYPE_RED is drawn as a yellow card.
                card = new CardEntry(c.cardTime, c.playerName, c.playerRole, c.cardType == MatchCard.CARD_TYPE_RED);
                if (c.teamKey.equals(fullGame.team1Key)) {
                    cardsTeam1.add(card);
                }
                else {
                    cardsTeam2.add(card);
                }
            }
        }

        // substituicoes
        for (index = 0; index < fullGame.substitutions.size(); ++index) {
            MatchSubstitution s = fullGame.substitutions.get(index);
            if (s != null && s.teamKey != null) {
                subs = new SubstitutionEntry(s.substitutionTime, s.playerIn, s.playerOut);
                if (s.teamKey.equals(fullGame.team1Key)) {
                    substitutionsTeam1.add(subs);
                }
                else {
                    substitutionsTeam2.add(subs);
                }
            }
        }

        // efetuar sort por tempo
        Comparator<GoalEntry> cmpGols = new Comparator<GoalEntry>() {
            @Override
            public int compare(GoalEntry lhs, GoalEntry rhs) {
                // Plain subtraction suits these small minute counts; Collections.sort is stable,
                // so events with the same minute keep their feed order.
                return lhs.timeInt - rhs.timeInt;
            }
        };
        Collections.sort(goalsTeam1, cmpGols);
        Collections.sort(goalsTeam2, cmpGols);

        Comparator<CardEntry> cmpCards = new Comparator<CardEntry>() {
            @Override
            public int compare(CardEntry lhs, CardEntry rhs) {
                return lhs.timeInt - rhs.timeInt;
            }
        };
        Collections.sort(cardsTeam1, cmpCards);
        Collections.sort(cardsTeam2, cmpCards);

        Comparator<SubstitutionEntry> cmpSubs = new Comparator<SubstitutionEntry>() {
            @Override
            public int compare(SubstitutionEntry lhs, SubstitutionEntry rhs) {
                return lhs.timeInt - rhs.timeInt;
            }
        };
        Collections.sort(substitutionsTeam1, cmpSubs);
        Collections.sort(substitutionsTeam2, cmpSubs);
    }

    /**
     * Each call appends to the adapter without clearing it, so a second call duplicates every row.
     * Nothing is built when fullGame is null or has no players, even if it has events.
     */
    public void buildItems() {
        int sectionIndex = 0;
        int currentRow = 0;
        GameInfoItem item;

        if (fullGame == null) {
            return;
        }
        if (fullGame.players == null || fullGame.players.size() <= 0) {
            return;
        }

        loadEvents();

        // gols
        if ((goalsTeam1 != null && goalsTeam1.size() > 0) || (goalsTeam2 != null && goalsTeam2.size() > 0)) {
            // A section is added only if at least one team has events of that kind, followed by
            // max rows. With 2 goals for team 1 and 1 for team 2 there are a header and two rows,
            // the second with an empty right side.
            int countTeam1 = goalsTeam1 != null ? goalsTeam1.size() : 0;
            int countTeam2 = goalsTeam2 != null ? goalsTeam2.size() : 0;
            int max = Math.max(countTeam1, countTeam2);

            GoalEntry g1, g2;
            item = new GameInfoItem(context.getString(R.string.game_details_info_section_gols));
            item.sectionPosition = sectionIndex;
            // listPosition counts every item added so far, headers included, while sectionPosition
            // is the index of the enclosing section.
            item.listPosition = currentRow;
            add(item);
            ++currentRow;

            for (int p = 0; p < max; ++p) {
                g1 = goalsTeam1.size() > p ? goalsTeam1.get(p) : null;
                g2 = goalsTeam2.size() > p ? goalsTeam2.get(p) : null;

                item = buildGoalRow(g1, g2);
                item.sectionPosition = sectionIndex;
                item.listPosition = currentRow;
                add(item);
                ++currentRow;
            }
            // Only sections actually added advance sectionIndex, so a match without goals starts
            // the cards section at 0.
            ++sectionIndex;
        }

        // cartoes
        if ((cardsTeam1 != null && cardsTeam1.size() > 0) || (cardsTeam2 != null && cardsTeam2.size() > 0)) {
            int countTeam1 = cardsTeam1 != null ? cardsTeam1.size() : 0;
            int countTeam2 = cardsTeam2 != null ? cardsTeam2.size() : 0;
            int max = Math.max(countTeam1, countTeam2);

            CardEntry c1, c2;
            item = new GameInfoItem(context.getString(R.string.game_details_info_section_cartoes));
            item.sectionPosition = sectionIndex;
            item.listPosition = currentRow;
            add(item);
            ++currentRow;

            for (int p = 0; p < max; ++p) {
                c1 = cardsTeam1.size() > p ? cardsTeam1.get(p) : null;
                c2 = cardsTeam2.size() > p ? cardsTeam2.get(p) : null;

                item = buildCardRow(c1, c2);
                item.sectionPosition = sectionIndex;
                item.listPosition = currentRow;
                add(item);
                ++currentRow;
            }
            ++sectionIndex;
        }

        // substituicoes
        if ((substitutionsTeam1 != null && substitutionsTeam1.size() > 0) || (substitutionsTeam2 != null && substitutionsTeam2.size() > 0)) {
            int countTeam1 = substitutionsTeam1 != null ? substitutionsTeam1.size() : 0;
            int countTeam2 = substitutionsTeam2 != null ? substitutionsTeam2.size() : 0;
            int max = Math.max(countTeam1, countTeam2);

            SubstitutionEntry s1, s2;
            item = new GameInfoItem(context.getString(R.string.game_details_info_section_substituicoes));
            item.sectionPosition = sectionIndex;
            item.listPosition = currentRow;
            add(item);
            ++currentRow;

            // The substitutions section is last, so sectionIndex is not advanced after it.
            for (int p = 0; p < max; ++p) {
                s1 = substitutionsTeam1.size() > p ? substitutionsTeam1.get(p) : null;
                s2 = substitutionsTeam2.size() > p ? substitutionsTeam2.get(p) : null;

                item = buildSubstitutionRow(s1, s2);
                item.sectionPosition = sectionIndex;
                item.listPosition = currentRow;
                add(item);
                ++currentRow;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // HEADER or CONTENT
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type, ITEM or SECTION, serves directly as the view type, which keeps header
        // and event rows in separate recycling pools.
        return getItem(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only header items stay pinned at the top of the list while their section scrolls.
        return viewType == GameInfoItem.SECTION;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        LayoutInflater inflater;
        GameInfoItem item = getItem(position);

        // Headers are inflated fresh on every call and ignore the recycled view; only event rows
        // reuse it.
        if (item.type == GameInfoItem.SECTION) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_gamedetail_info_header, parent, false);

            TextView section = row.findViewById(R.id.title);
            // Header titles are shown upper-cased in the light font.
            section.setText(item.title.toUpperCase());
            section.setTypeface(lightFont);
            return row;
        }

        // Recycled views come from the same view type, so a non-null row here already has the
        // event layout.
        if (row == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_gamedetail_info, parent, false);
        }

        TextView txtLeftUp1 = row.findViewById(R.id.textLeftUp1);
        TextView txtLeftUp2 = row.findViewById(R.id.textLeftUp2);
        TextView txtLeftDown1 = row.findViewById(R.id.textLeftDown1);
        TextView txtLeftDown2 = row.findViewById(R.id.textLeftDown2);
        TextView txtLeftBottom = row.findViewById(R.id.textLeftBottom);
        TextView txtRightUp1 = row.findViewById(R.id.textRightUp1);
        TextView txtRightUp2 = row.findViewById(R.id.textRightUp2);
        TextView txtRightDown1 = row.findViewById(R.id.textRightDown1);
        TextView txtRightDown2 = row.findViewById(R.id.textRightDown2);
        TextView txtRightBottom = row.findViewById(R.id.textRightBottom);

        ImageView imgLeftUp = row.findViewById(R.id.imageLeftUp);
        ImageView imgLeftDown = row.findViewById(R.id.imageLeftDown);
        ImageView imgRightUp = row.findViewById(R.id.imageRightUp);
        ImageView imgRightDown = row.findViewById(R.id.imageRightDown);

        bindText(txtLeftUp1, item.textLeftUp1, condensedFont);
        bindText(txtLeftUp2, item.textLeftUp2, lightFont);
        // For substitutions the lower line holds the incoming player's name in the condensed font.
        // For goals and cards it holds the time in the light font.
        bindText(txtLeftDown1, item.textLeftDown1, item.isSubstitution() ? condensedFont : lightFont);
        bindText(txtLeftDown2, item.textLeftDown2, lightFont);
        bindText(txtLeftBottom, item.textLeftBottom, lightFont);
        bindText(txtRightUp1, item.textRightUp1, condensedFont);
        bindText(txtRightUp2, item.textRightUp2, lightFont);
        bindText(txtRightDown1, item.textRightDown1, item.isSubstitution() ? condensedFont : lightFont);
        bindText(txtRightDown2, item.textRightDown2, lightFont);
        bindText(txtRightBottom, item.textRightBottom, lightFont);

        // setImageDrawable(null) clears a drawable left from a recycled row before its visibility
        // is updated.
        imgLeftUp.setImageDrawable(item.imageLeftUp);
        imgLeftDown.setImageDrawable(item.imageLeftDown);
        imgRightUp.setImageDrawable(item.imageRightUp);
        imgRightDown.setImageDrawable(item.imageRightDown);
        setImageVisibility(imgLeftUp, item.imageLeftUp);
        setImageVisibility(imgLeftDown, item.imageLeftDown);
        setImageVisibility(imgRightUp, item.imageRightUp);
        setImageVisibility(imgRightDown, item.imageRightDown);

        row.setTag("" + position);

        return row;
    }
}

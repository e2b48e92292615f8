/*
 * Shows one game's details: a header with the teams, score, date, place and flags, plus swipeable
 * tab pages built by GameDetailPagerAdapter. The game arrives as Gson JSON in an intent extra, and
 * a cached full match summary, if there is one, is handed to the players and more-info pages at
 * creation. refreshData asks DataManager for the championship; onDataLoaded finds the game again
 * in the returned list, rebinds the header, then asks FullGameManager for the full summary. Its
 * callback feeds the pages again and stops the spinning refresh icon. The narration page is told
 * each time it becomes visible or is left.
 */
package com.fennomex.gams;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.romainpiel.shimmer.ShimmerTextView;
import com.fennomex.gams.adapters.GameDetailPagerAdapter;
import com.fennomex.gams.ads.InterstitialAdManager;
import com.fennomex.gams.controls.PagerSlidingTabStrip;
import com.fennomex.gams.data.Championship;
import com.fennomex.gams.data.DataManager;
import com.fennomex.gams.data.Game;
import com.fennomex.gams.model.cache.FullGameManager;
import com.fennomex.gams.match.data.MatchSummary;
import com.fennomex.gams.services.AppStatus;
import com.fennomex.gams.utils.AppUtils;

public class GameDetailsActivity extends AppCompatActivity implements DataManager.UpdateCallback, FullGameManager.FullGameCallback {
    /**
     * Intent extra key whose value is the game as JSON; onCreate finishes the activity when the
     * value is missing or fails to parse.
     */
    public final static String GAME_DETAILS_EXTRA = "GAME_DETAILS_EXTRA";
    private static final String WARNING_EXITING_APP_BEST_MOMENTS = "WARNING_EXITING_APP_BEST_MOMENTS";
    private static final String TUTORIAL_SWIPE_SHOWED = "TUTORIAL_SWIPE_SHOWED";

    /**
     * Item id given to the refresh entry in onCreateOptionsMenu and matched in
     * onOptionsItemSelected; as a final field with a constant initializer it can serve as a switch
     * case label.
     */
    private final int refreshOptionsMenuId = 871987317;
    private final int shareOptionsMenuId = 271221356;

    private Game currentGame;
    private MatchSummary currentFullGame;
    /**
     * True from refreshData until onFullDataUpdated; while it is set, refresh requests from the
     * menu, the resume timer or updateScore are ignored.
     */
    private Boolean isRefreshingData = false;
    private int normalGameStateTextColor;
    private int finalizedGameStateTextColor;

    private TextView gamedate;
    private TextView team1Name;
    private TextView team2Name;
    private TextView team1Goals;
    private TextView team2Goals;

    private ImageView team1Flag;
    private ImageView team2Flag;


    private Typeface condensedBoldTypeface;
    private Typeface lightTypeface;
    private Typeface boldTypeface;


    private GameDetailPagerAdapter fragmentsAdapter;
    private ViewPager mViewPager;

    private MenuItem refreshItem;
    private MenuItem shareItem;
    private AdView adView;
    /**
     * Runs the delayed refresh posted in onResume; onPause removes all its pending callbacks so a
     * paused screen does not refresh.
     */
    private final Handler refreshHandler = new Handler();

    private View topLayout;

    private DisplayImageOptions options;

    private ShimmerTextView gameStateShimmerTextView;
    private com.romainpiel.shimmer.Shimmer gameStateShimmer;
    private Drawable gameStatusTextFinalizedDrawable;
    private Drawable gameStatusTextInProgressDrawable;


    /**
     * Replaces currentGame with the entry of the freshly loaded championship that has the same two
     * team keys and round, so the header shows the new score. If no entry matches, the old game is
     * kept but still rebound. A missing or empty list skips the rebind.
     */
    private void applyGameList(Championship attachedChampionship) {
        if (attachedChampionship != null) {
            if (attachedChampionship.gamesArray != null && attachedChampionship.gamesArray.size() > 0) {
                for (Game game : attachedChampionship.gamesArray) {
                    // team1Key of each listed game must be non-null, since equals is called on it.
                    if (game.team1Key.equals(currentGame.team1Key) && game.team2Key.equals(currentGame.team2Key) && game.round == currentGame.round) {
                        // atualiza o game informado na acitivity
                        currentGame = game;
                        break;
                    }
                }
                // atualiza os dados
                bindGameData();
            }
            // Runs whenever the championship is non-null, even with no games, but only once the
            // compare fragment exists.
            if (fragmentsAdapter != null && fragmentsAdapter.fragmentCompare != null) {
                fragmentsAdapter.fragmentCompare.loadComparison();
            }
        }
    }
    /**
     * Hides the banner for premium users, when ads are disabled or when offline; otherwise stores
     * it in the adView field, shows it and requests an ad. The hidden branch leaves the field
     * unset, so every onResume calls loadAd again and re-checks these conditions.
     */
    private void loadAd() {
        if (AppStatus.isPremium() || AppStatus.isAdsDisabled() || !AppUtils.isOnline(this)) {
            AdView adView = this.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        } else {

            adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Must run after setContentView and after options is built, because bindGameData passes
     * options to the image loader.
     */
    private void bindViews() {
        team1Flag = findViewById(R.id.team1image);
        team2Flag = findViewById(R.id.team2image);
        team1Name = findViewById(R.id.team1title);
        team2Name = findViewById(R.id.team2title);
        team1Goals = findViewById(R.id.team1goals);
        team2Goals = findViewById(R.id.team2goals);
        gamedate = findViewById(R.id.gamedate);
        topLayout = findViewById(R.id.toplayout);
        bindGameData();
    }

    /**
     * Fills the header from currentGame and starts the flag downloads; it does nothing without a
     * game. It runs at creation and after every championship load.
     */
    private void bindGameData() {
        if (currentGame != null) {
            // Prefers the team's name and falls back to the HTML name when that is null or empty;
            // currentGame.team1 and team2 must be non-null here.
            String team1NameText = currentGame.team1.name != null && !currentGame.team1.name.isEmpty() ? currentGame.team1.name : currentGame.team1HtmlName;
            String team2NameText = currentGame.team2.name != null && !currentGame.team2.name.isEmpty() ? currentGame.team2.name : currentGame.team2HtmlName;
            // seta os textos dos nomes dos times
            team1Name.setText(team1NameText);
            team2Name.setText(team2NameText);

            // A negative score leaves the text as it was, so a game with no result keeps what the
            // layout or an earlier bind showed.
            if(currentGame.pointsTeam1 >= 0){
                team1Goals.setText("" + currentGame.pointsTeam1);
            }
            if(currentGame.pointsTeam2 >= 0){
                team2Goals.setText("" + currentGame.pointsTeam2);

            }

            // A null, empty or "-" place shows the localized unknown-place string instead.
            String placeName = currentGame.placeName != null && !currentGame.placeName.isEmpty() && !currentGame.placeName.equals("-")  ? currentGame.placeName : LibProApplication.appContext.getString(R.string.unknown_place);
            // Each of the three listed year suffixes is removed, so a date in one of those years
            // shows only day and month; other years stay visible. With no date the line starts
            // with the separator, e.g. " | " followed by the place.
            String dateText = currentGame.date != null && currentGame.date.length() > 0 ? currentGame.date.replace("/2018", "").replace("/2019", "").replace("/2020", "") : ""; // esconde o ano
            dateText += " | " + placeName;
            gamedate.setText(dateText);

            // seta os fonts
            team1Name.setTypeface(lightTypeface);
            team2Name.setTypeface(lightTypeface);
            team1Goals.setTypeface(lightTypeface);
            team2Goals.setTypeface(lightTypeface);
            gamedate.setTypeface(lightTypeface);

            // limpa as imagens primeiro
            team1Flag.setImageResource(R.drawable.genericteam);
            team2Flag.setImageResource(R.drawable.genericteam);
            //baixa a imagem
            if (currentGame.team1Key != null && !currentGame.team1Key.isEmpty())
                ImageLoader.getInstance().displayImage(DataManager.getFlagUrl(currentGame.team1Key, false), team1Flag, options);
            if (currentGame.team2Key != null && !currentGame.team2Key.isEmpty())
                ImageLoader.getInstance().displayImage(DataManager.getFlagUrl(currentGame.team2Key, false), team2Flag, options);

            currentGame.getStateLabel();
        }
    }

    /**
     * Replaces the refresh item's icon with an inflated image that spins without end. It is
     * skipped while the options menu does not exist yet.
     */
    private void startRefreshAnimation() {
        if (this.refreshItem != null) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            ImageView iv = (ImageView) inflater.inflate(R.layout.image_refresh, null);

            Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
            rotation.setRepeatCount(Animation.INFINITE);
            iv.startAnimation(rotation);

            this.refreshItem.setActionView(iv);
        }
    }

    /**
     * Clears the animation and removes the action view, so the item's plain icon shows again.
     */
    private void stopRefreshAnimation() {
        if (this.refreshItem != null) {
            if (this.refreshItem.getActionView() != null)
                this.refreshItem.getActionView().clearAnimation();
            this.refreshItem.setActionView(null);
        }
    }

    @Override
    public void onDataLoaded(Championship attachedChampionship, Boolean isSuccess) {
        applyGameList(attachedChampionship);
        // dispara o fetch do full data específico do jogo
        FullGameManager.getInstance(this).fetchFullData(this, currentGame.round, currentGame.team1Key, currentGame.team2Key, this);
    }

    /**
     * Passes the summary, whatever its value, to the players and more-info pages, but only to
     * those whose fragments exist.
     */
    public void applyFullGame(MatchSummary attachedGame) {
        if (fragmentsAdapter != null) {
            if (fragmentsAdapter.fragmentPlayers != null)
                fragmentsAdapter.fragmentPlayers.setGameData(attachedGame);
            if (fragmentsAdapter.fragmentMoreInfo != null) {
                fragmentsAdapter.fragmentMoreInfo.setGameData(attachedGame);
            }
        }
    }

    @Override
    public void onFullDataUpdated(MatchSummary attachedGame, Boolean isSuccess) {
        this.isRefreshingData = false;
        this.currentFullGame = attachedGame;
        applyFullGame(currentFullGame);
        this.stopRefreshAnimation();
    }

    /**
     * A new goal was narrated: the game is refreshed so the header shows the new score.
     */
    public void updateScore() {
        refreshData();
    }

    /**
     * Starts a cycle with the spinner, then DataManager.updateData with this activity as both
     * context and callback. The chain continues in onDataLoaded and ends in onFullDataUpdated.
     */
    public void refreshData() {
        if (!this.isRefreshingData) {
            this.isRefreshingData = true;
            this.startRefreshAnimation();
            DataManager.getInstance(this).updateData(this, this);
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before the default back handling closes the screen.
        InterstitialAdManager.getInstance().showAd();
        super.onBackPressed();
    }

    /**
     * Page selected before the current one. It starts at -1, so the first selection never counts
     * as leaving narration.
     */
    private int previousFragmentPage = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);

        // Fonts are loaded before bindViews, which applies the light typeface to the header.
        this.lightTypeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
        this.condensedBoldTypeface = Typeface.createFromAsset(this.getAssets(), "RobotoCondensed-Bold.ttf");
        this.boldTypeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");


        this.normalGameStateTextColor = Color.parseColor("#06a105");
        this.finalizedGameStateTextColor = Color.parseColor("#4a4a4a");
        this.gameStatusTextFinalizedDrawable = LibProApplication.appContext.getResources().getDrawable(R.drawable.textview_bg_finalized);
        this.gameStatusTextInProgressDrawable = LibProApplication.appContext.getResources().getDrawable(R.drawable.textview_bg_inprogress);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_background_translucent));

        Intent intent = getIntent();
        String param = intent.getStringExtra(GAME_DETAILS_EXTRA);
        String type = intent.getStringExtra(MainActivity.PUSH_TYPE_KEY);

        try{
            // A parse exception also finishes the screen. The null check below still returns
            // early, because finish does not end onCreate.
            currentGame = new Gson().fromJson(param, Game.class);
            if (currentGame == null) {
                finish();
            } else {
                // Google Analytics baseado no jogo que foi aberto
                if(LibProApplication.tracker != null){
                    // Three events for each opening: one for each team key and one for the pair
                    // joined by a dash, e.g. keys a and b give the label a-b.
                    LibProApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("GAME_DETAIL").setAction("OPENED_GAME_DETAIL_TEAM").setLabel(currentGame.team1Key).build());
                    LibProApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("GAME_DETAIL").setAction("OPENED_GAME_DETAIL_TEAM").setLabel(currentGame.team2Key).build());
                    LibProApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("GAME_DETAIL").setAction("OPENED_GAME_DETAIL_UNIQUE").setLabel(currentGame.team1Key + "-" + currentGame.team2Key).build());
                }
            }
        }catch(Exception ex){
            finish();
        }
        if (currentGame == null) {
            return;
        }

        // opções de exibição das bandeiras
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Loading, empty-URI and failure states all show the generic team image. RGB_565 uses two
        // bytes per pixel instead of four, which halves the memory used by flags.
        builder.showImageOnLoading(R.drawable.genericteam);
        builder.showImageForEmptyUri(R.drawable.genericteam);
        builder.showImageOnFail(R.drawable.genericteam);
        builder.cacheInMemory();
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        options = builder.build();

        bindViews();

        // The pages get the round and both team keys so that each can look up its own data.
        fragmentsAdapter = new GameDetailPagerAdapter(this.getSupportFragmentManager(), this, currentGame.round, currentGame.team1Key, currentGame.team2Key);
        mViewPager = findViewById(R.id.pager);
        // Keeps up to four pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(fragmentsAdapter);
        mViewPager.addOnPageChangeListener(fragmentPageChangeListener);


        PagerSlidingTabStrip tabs = findViewById(R.id.pager_tabs);
        tabs.setViewPager(mViewPager);
        tabs.setTypeface(condensedBoldTypeface, Typeface.NORMAL);
        tabs.setTextSize(AppUtils.dpToPx(14));

        // settings para stabs com peso iguais
        LinearLayout pagerTabStrip = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < pagerTabStrip.getChildCount(); i++) {
            TextView tabTitle = (TextView) pagerTabStrip.getChildAt(i);
            tabTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        // busca se já tem o jogo visualizado anteriormente.
        this.currentFullGame = FullGameManager.getInstance(this).getCachedFullData(currentGame.round, currentGame.team1Key, currentGame.team2Key);
        this.applyFullGame(currentFullGame);

        // Opening from a push selects a page: a formation push goes to players and a goal push to
        // more info. Any other or missing type stays on the ViewPager's default first page.
        if (type != null && type.length() > 0) {
            if (type.equals(MainActivity.PUSH_TYPE_FORMATION_VALUE)) {
                mViewPager.setCurrentItem(GameDetailPagerAdapter.GAME_PLAYERS_INDEX);
            } else if (type.equals(MainActivity.PUSH_TYPE_GOAL_VALUE)) {
                mViewPager.setCurrentItem(GameDetailPagerAdapter.GAME_MOREINFO_INDEX);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adding the item and then refreshing lets the spinner attach to an item that now exists.
        this.refreshItem = menu.add(0, this.refreshOptionsMenuId, 2, "");
        this.refreshItem.setIcon(getResources().getDrawable(R.drawable.icon_refresh)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        this.refreshData();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                InterstitialAdManager.getInstance().showAd();
                finish();
                break;
            // While a refresh is already running this is a no-op.
            case refreshOptionsMenuId:
                this.refreshData();
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending delayed refresh posted by onResume.
        refreshHandler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.pause();
        }
        // If narration is showing, it is told it is being left, which pairs with the
        // onEnterFragment sent on resume.
        if(this.mViewPager.getCurrentItem() == GameDetailPagerAdapter.GAME_NARRATION_INDEX && this.fragmentsAdapter != null) {
            if(this.fragmentsAdapter.fragmentNarration != null) this.fragmentsAdapter.fragmentNarration.onExitFragment();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes a banner already loaded while ads still apply. Otherwise loadAd re-checks
        // premium, disabled ads and network, then hides or loads the banner.
        if(adView != null && !AppStatus.isPremium() && !AppStatus.isAdsDisabled() ){
            adView.resume();
        }else{
            this.loadAd();
        }
        InterstitialAdManager.getInstance().loadAd(InterstitialAdManager.AdRequesterType.AD_REQUESTER_TYPE_GAME_DETAILS);

        if(this.mViewPager.getCurrentItem() == GameDetailPagerAdapter.GAME_NARRATION_INDEX && this.fragmentsAdapter != null){
            if(this.fragmentsAdapter.fragmentNarration != null) this.fragmentsAdapter.fragmentNarration.onEnterFragment();
        }

        // Refreshes half a second after each resume; refreshData ignores this if a refresh is
        // already running.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                refreshData();
            }
        }, 500);

    }

    private ViewPager.OnPageChangeListener fragmentPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Exit is sent only when moving off the narration page, so swiping between other pages
            // sends nothing.
            if(position == GameDetailPagerAdapter.GAME_NARRATION_INDEX && fragmentsAdapter != null && fragmentsAdapter.fragmentNarration != null){
                Log.e("PageChanged","Entrou na narração");
                fragmentsAdapter.fragmentNarration.onEnterFragment();
            }else if(previousFragmentPage == GameDetailPagerAdapter.GAME_NARRATION_INDEX && position != GameDetailPagerAdapter.GAME_NARRATION_INDEX && fragmentsAdapter != null && fragmentsAdapter.fragmentNarration != null){
                Log.e("PageChanged","Saiu da narração");
                fragmentsAdapter.fragmentNarration.onExitFragment();
            }

            // Stored after the checks so the next selection can tell whether narration was left.
            previousFragmentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // não guarda nenhum estado da tela
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.clear();
    }
}

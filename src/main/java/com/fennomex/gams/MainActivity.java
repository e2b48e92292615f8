/*
 * Hosts the app's main screen: a navigation drawer picks a section, the section is saved in
 * NavigationState, and the matching fragment replaces whatever is in the container. At launch it
 * reads push extras from the starting intent and builds an identifier from them. It opens the game
 * or news page the push points to only when that identifier differs from the one saved in
 * preferences, so each push is acted on once. A toolbar refresh item spins while a refresh runs,
 * and the isRefreshing flag keeps refreshes from overlapping. A receiver registered while the
 * activity is in the foreground starts and stops that spinner from broadcasts, and a manual
 * refresh is requested by broadcast. Initial data is loaded off the UI thread by LoadDataTask,
 * interstitial ads are shown and reloaded on section switches, and the banner ad follows the
 * activity lifecycle.
 */
package com.fennomex.gams;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.nornera.android.ads.NorneRa;
import com.nornera.android.ads.NorneRaOptions;
import com.fennomex.gams.ads.InterstitialAdManager;
import com.fennomex.gams.data.DataManager;
import com.fennomex.gams.data.Game;
import com.fennomex.gams.navigation.NavigationState;
import com.fennomex.gams.utils.AppUtils;
import com.fennomex.gams.utils.PreferenceStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Preferences key holding the identifier of the last push handled in onCreate; a push whose
     * identifier equals the saved one is ignored at launch.
     */
    private static final String LAST_OPENED_INTENT_IDENTIFIER = "LAST_OPENED_INTENT_IDENTIFIER";

    /**
     * Broadcast actions shared with other components; this activity listens only for
     * NOTIFIC_STOP_REFRESH and NOTIFIC_START_REFRESH_AUTO and sends only NOTIFIC_REFRESH_MANUAL.
     */
    public static final String NOTIFIC_CHANGE_SORT_TYPE = "NOTIFIC_CHANGE_SORT_TYPE";
    public static final String NOTIFIC_REFRESH_GAME_LIST_FILTER = "NOTIFIC_REFRESH_GAME_LIST_FILTER";
    public static final String NOTIFIC_START_REFRESH_AUTO = "NOTIFIC_START_REFRESH_AUTO";
    public static final String NOTIFIC_REFRESH_MANUAL = "NOTIFIC_REFRESH_MANUAL";
    public static final String NOTIFIC_CHANGE_TEAM_NEWS = "NOTIFIC_CHANGE_TEAM_NEWS";
    public static final String NOTIFIC_STOP_REFRESH = "NOTIFIC_STOP_REFRESH";

    /**
     * Extra keys read from push intents; the type value is also passed on unchanged to
     * GameDetailsActivity.
     */
    public static final String PUSH_NEWS_URL_KEY = "url";
    public static final String PUSH_TEAM1KEY_KEY = "team1Key";
    public static final String PUSH_TEAM2KEY_KEY = "team2Key";
    public static final String PUSH_ROUND_KEY = "round";
    public static final String PUSH_EXTRA_INFO_KEY = "extraInfo";
    public static final String PUSH_TYPE_KEY = "type";

    public static final String PUSH_TYPE_GOAL_VALUE = "GOAL";
    public static final String PUSH_TYPE_FORMATION_VALUE = "FORMATION";

    /**
     * Result of handlePushIntent; onCreate only checks for the news case to decide which section
     * opens first.
     */
    private enum PushIntentType {
        PUSH_INTENT_TYPE_MATCH, PUSH_INTENT_TYPE_NEWS, PUSH_INTENT_TYPE_UNKNOWN
    }

    private ProgressDialog mProgressDialog;
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private CharSequence mTitle;
    private AdView adView;
    /**
     * Starts true and is set false only in onResume, so the delayed stale-data check posted there
     * does nothing once the activity has paused.
     */
    private Boolean isPaused = true;
    private DisplayImageOptions options;

    private BroadcastReceiver broadcastReceiver;
    /**
     * Guards registerRefreshReceiver, which is called from both onCreate and onResume, so the
     * receiver is registered only once per foreground period.
     */
    private Boolean notificationsRegistered = false;
    /**
     * Set by startRefresh and cleared only by stopRefreshing; while it is true, further refresh
     * requests are dropped.
     */
    private Boolean isRefreshing = false;

    /**
     * May be null until the options menu exists, which is why the animation helpers check it
     * first; it is reassigned whenever the menu is built, prepared or tapped.
     */
    private MenuItem refreshItem;
    private int refreshItemIndex;
    /**
     * True between a START_REFRESH_AUTO and a STOP_REFRESH broadcast; onPrepareOptionsMenu reads
     * it to restart the spinner on a freshly built action view.
     */
    private Boolean firstAutomaticRefreshIsOn = false;

    private Boolean menuAlreadyCreated = false;

    /**
     * Private helper used to get a non-empty String extra from the intent, or null if there is none
     */
    private String getNonEmptyExtra(Intent intent, String extra) {
        // A missing intent, a missing extra and an empty string all give null, so callers only
        // need a null test.
        if (intent != null) {
            String extraContent = intent.getStringExtra(extra);
            if (extraContent != null && extraContent.length() > 0) {
                return extraContent;
            }
        }
        return null;
    }

    /**
     * Sets mTitle from the section and applies it to the toolbar; for a section not listed below,
     * mTitle keeps its previous value.
     */
    private void updateTitleFor(NavigationState.Section section) {
        if (section == NavigationState.Section.FragmentMatches) {
            // The key must not be null, because equals is called on it.
            String currentTeamKey = DataManager.getSelectedTeamKey(this);
            if (currentTeamKey.equals(DataManager.ALL_TEAM_KEY_OPTION)) {
                mTitle = getString(R.string.matches_title);
            } else {
                String currentTeamName = AppUtils.getTeamNameByKey(currentTeamKey);
                // For example, a selected team named Alpha produces the matches title, a space,
                // then "Alpha".
                mTitle = getString(R.string.matches_title) + " " + currentTeamName;
            }
        } else if (section == NavigationState.Section.FragmentNews) {
            mTitle = getString(R.string.news_title);
        } else if (section == NavigationState.Section.FragmentArtillery) {
            mTitle = getString(R.string.artillery_title);
        } else if (section == NavigationState.Section.FragmentClassification) {
            mTitle = getString(R.string.classification_title);
        } else if (section == NavigationState.Section.FragmentSettings) {
            mTitle = getString(R.string.settings_title);
        } else if (section == NavigationState.Section.FragmentHistory) {
            mTitle = getString(R.string.history_title);
        }

        mToolbar.setTitle(mTitle);
    }

    /**
     * Helper that builds an identifier of an Intent received from Pushes. It is compared with the
     * identifier of the last opened push so the same push is not handled twice.
     */
    private String buildPushIdentifier(Intent intent) {
        // Match fields take priority over the news URL; with neither present the result is null,
        // which onCreate treats as "no push".
        String returnValue = null;
        if (intent != null) {
            String url = getNonEmptyExtra(intent, PUSH_NEWS_URL_KEY);
            String team1key = getNonEmptyExtra(intent, PUSH_TEAM1KEY_KEY);
            String team2key = getNonEmptyExtra(intent, PUSH_TEAM2KEY_KEY);
            String round = getNonEmptyExtra(intent, PUSH_ROUND_KEY);
            String type = getNonEmptyExtra(intent, PUSH_TYPE_KEY);
            String extraInfo = getNonEmptyExtra(intent, PUSH_EXTRA_INFO_KEY);

            if (team1key != null && team2key != null && round != null) { //this push was for an existing Game match
                // For example, round "12", teams "A" and "B", type "GOAL" and no extra info give
                // "12-A-B-GOAL". The round is not parsed here, so a non-numeric round still yields
                // an identifier.
                String identifier = round + "-" + team1key + "-" + team2key;
                if (type != null) {
                    identifier += "-" + type;
                }
                if (extraInfo != null) {
                    identifier += "-" + extraInfo;
                }
                returnValue = identifier;
            } else if (url != null) {
                returnValue = url;
            }
        }
        return returnValue;
    }

    /**
     * Opens the game details or the news page the push intent points to, and tells which one was opened
     */
    private PushIntentType handlePushIntent(Intent intent) {
        if (intent != null) {
            String url = getNonEmptyExtra(intent, PUSH_NEWS_URL_KEY);
            String team1Key = getNonEmptyExtra(intent, PUSH_TEAM1KEY_KEY);
            String team2Key = getNonEmptyExtra(intent, PUSH_TEAM2KEY_KEY);
            String round = getNonEmptyExtra(intent, PUSH_ROUND_KEY);
            String type = getNonEmptyExtra(intent, PUSH_TYPE_KEY);

            // Stays -1 when the round is missing or not a valid integer, because parse errors are
            // swallowed; "0", "-3" and "abc" all fail the roundInt > 0 test below.
            int roundInt = -1;
            if (round != null) {
                try {
                    roundInt = Integer.parseInt(round);
                } catch (Exception ignored) {}
            }

            // If this test passes but no game is found, the else-if means the URL branch is not
            // tried and the result is UNKNOWN. If the round is invalid, the URL is tried instead.
            if (team1Key != null && team2Key != null && round != null && roundInt > 0) {
                Game selectedGame = DataManager.getInstance(this).findGame(roundInt, team1Key, team2Key);
                if (selectedGame != null) {
                    // The game travels as a JSON string under GAME_DETAILS_EXTRA, so
                    // GameDetailsActivity must deserialise the same Game shape.
                    String gameJSON = new Gson().toJson(selectedGame);
                    Intent goToGame = new Intent(this, GameDetailsActivity.class);
                    goToGame.putExtra(GameDetailsActivity.GAME_DETAILS_EXTRA, gameJSON);
                    if (type != null) {
                        goToGame.putExtra(PUSH_TYPE_KEY, type);
                    }
                    startActivity(goToGame);

                    return PushIntentType.PUSH_INTENT_TYPE_MATCH;
                }
            } else if (url != null) {
                Intent goToWebViewIntent = new Intent(this, WebActivity.class);
                goToWebViewIntent.putExtra(WebActivity.EXTRA_URL, url);
                // Tells WebActivity that the page was opened from a push rather than from inside
                // the app.
                goToWebViewIntent.putExtra(WebActivity.NEWS_ORIGIN_TYPE, WebActivity.NEWS_ORIGIN_PUSH);
                startActivity(goToWebViewIntent);

                return PushIntentType.PUSH_INTENT_TYPE_NEWS;
            }
        }
        return PushIntentType.PUSH_INTENT_TYPE_UNKNOWN;
    }

    /**
     * With manual false, for an automatic refresh, only the spinner starts, because the real work
     * is already running elsewhere and announced itself by broadcast. A manual tap while any
     * refresh is running is ignored until stopRefreshing clears the flag.
     */
    private void startRefresh(Boolean manual) {
        //1) Check if already refreshing
        if (!isRefreshing) {
            //2) Start animation that simulates activity
            isRefreshing = true;
            startRefreshAnimation();
            //3) Broadcast the request for the real refresh
            if (manual) {
                Intent intent = new Intent();
                intent.setAction(NOTIFIC_REFRESH_MANUAL);
                sendBroadcast(intent);
            }
        }
    }

    private void cancelNotifications() {
        // Removes every notification this app has posted; onResume calls it each time, so push
        // notifications disappear once the user is back in the app.
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancelAll();
    }

    /**
     * Called from onResume only while adView is null. When ads are disabled, adView stays null, so
     * every resume checks shouldShowAds again and hides the view again.
     */
    private void setupAdView() {
        //1) Check if ads should be shown
        if (AppUtils.shouldShowAds(this)) {
            adView = this.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        } else {
            this.findViewById(R.id.adView).setVisibility(View.GONE);
        }
    }

    /**
     * The refresh button is hidden in Settings and History; every other section, including an
     * unset one, allows it.
     */
    private Boolean isRefreshAllowed() {
        NavigationState.Section section = NavigationState.getCurrentSection();
        return section != NavigationState.Section.FragmentSettings && section != NavigationState.Section.FragmentHistory;
    }

    private void startManualRefresh() {
        startRefresh(true);
    }

    private void registerRefreshReceiver () {
        if (!notificationsRegistered) {
            // STOP clears the automatic flag before stopping the spinner, and START_AUTO sets it
            // before starting a non-manual refresh, so a later menu rebuild can tell whether to
            // keep spinning.
            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.e("Main", "Received broadcast:" + intent.getAction());

                    // The intent filter limits actions to the two registered here, so getAction is
                    // not null on this path.
                    if (intent.getAction().equals(NOTIFIC_STOP_REFRESH)) {
                        firstAutomaticRefreshIsOn = false;
                        stopRefreshing();
                    }

                    if (intent.getAction().equals(NOTIFIC_START_REFRESH_AUTO)) {
                        firstAutomaticRefreshIsOn = true;
                        startRefresh(false);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(NOTIFIC_STOP_REFRESH);
            intentFilter.addAction(NOTIFIC_START_REFRESH_AUTO);

            // Registered on this activity, so it must be unregistered in onPause via
            // unregisterRefreshReceiver to match each registration.
            this.registerReceiver(broadcastReceiver, intentFilter);

            notificationsRegistered = true;
        }
    }

    private void startRefreshAnimation() {
        if (refreshItem != null && refreshItem.getActionView() != null) {
            // The cast relies on the action view being the ImageView inflated from image_refresh
            // in onCreateOptionsMenu; the infinite repeat keeps it turning until clearAnimation is
            // called.
            ImageView actionview = (ImageView) refreshItem.getActionView();
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
            anim.setRepeatCount(Animation.INFINITE);
            actionview.startAnimation(anim);
        }
    }

    private void stopRefreshAnimation() {
        if (refreshItem != null && refreshItem.getActionView() != null) {
            refreshItem.getActionView().clearAnimation();
        }
    }

    private void stopRefreshing() {
        // Resetting the flag is what lets the next startRefresh run; clearing the animation alone
        // would leave refreshes blocked.
        isRefreshing = false;
        stopRefreshAnimation();
    }

    private void unregisterRefreshReceiver() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        // Resetting the flag lets the next onResume build and register a fresh receiver.
        notificationsRegistered = false;
    }

    /**
     * skipAds is the negation of firstExecution. onCreate passes false, so the startup switch
     * shows no interstitial; onBackPressed passes true, so going back to matches does show one.
     */
    public void selectSection(NavigationState.Section currentSection,
                              Boolean firstExecution) {
        //1) Save the current position
        NavigationState.setCurrentSection(currentSection);
        //2) Re-create the UI, skipping the ad on the first execution
        refreshCurrentFragment(!firstExecution);
    }

    /**
     * Only the news and matches sections take skipAds and go through handleAdsAfterSwitch; the
     * other sections never touch interstitials. An unknown section changes nothing.
     */
    public void refreshCurrentFragment(Boolean skipAds) {
        NavigationState.Section section = NavigationState.getCurrentSection();

        if (section == NavigationState.Section.FragmentNews) {
            showNewsFragment(skipAds);
        } else if (section == NavigationState.Section.FragmentClassification) {
            showClassificationFragment();
        } else if (section == NavigationState.Section.FragmentMatches) {
            showMatchesFragment(skipAds);
        } else if (section == NavigationState.Section.FragmentSettings) {
            showSettingsFragment();
        } else if (section == NavigationState.Section.FragmentArtillery) {
            showArtilleryFragment();
        } else if (section == NavigationState.Section.FragmentHistory) {
            showHistoryFragment();
        }
    }

    public void showMatchesFragment(Boolean skipAds) {
        BaseFragment newContent = new GamesFragment();
        updateTitleFor(NavigationState.Section.FragmentMatches);
        // replace discards the container's current fragment, so every call builds a fresh fragment
        // even when the section has not changed.
        this.getFragmentManager().beginTransaction().replace(R.id.container, newContent.asFragment()).commit();
        handleAdsAfterSwitch(skipAds);
    }

    public void showNewsFragment(Boolean skipAds) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt("ARGS_SECTION_NUMBER", 1);
        newsFragment.setArguments(args);
        updateTitleFor(NavigationState.Section.FragmentNews);
        this
                .getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, newsFragment.asFragment())
                .commit();

        handleAdsAfterSwitch(skipAds);
    }

    /**
     * Showing first uses the ad that was loaded earlier; the new load then prepares one for the
     * next switch. The load happens even when skipAds is true.
     */
    public void handleAdsAfterSwitch(Boolean skipAds) {
        //Priority 1 (if skipAds==false): show the ad loaded
        if (!skipAds) {
            InterstitialAdManager.getInstance().showAd();
        }
        //Priority 2: ask for a new ad to be loaded
        InterstitialAdManager.getInstance().loadAd(InterstitialAdManager.AdRequesterType.AD_REQUESTER_TYPE_SWITCH_FRAGMENTS);
    }

    public void hideProgressDialog() {
        // The dialog exists only if LoadDataTask found the cache empty; otherwise this does
        // nothing.
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    public void loadInitialData() {
        // A new task is created each time, since an AsyncTask instance can be executed only once.
        new LoadDataTask(this).execute();
    }

    public void showArtilleryFragment() {
        ArtilleryFragment newContent = new ArtilleryFragment();

        updateTitleFor(NavigationState.Section.FragmentArtillery);
        this.getFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
    }

    public void showClassificationFragment() {
        FragmentClassification newContent = new FragmentClassification();
        updateTitleFor(NavigationState.Section.FragmentClassification);
        this.getFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
    }

    @Override
    public void onBackPressed() {
        // Close the navigation drawer first if it is open.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (NavigationState.getCurrentSection() != NavigationState.Section.FragmentMatches) {
                stopRefreshAnimation();
                selectSection(NavigationState.Section.FragmentMatches, true);
                // Rebuilds the menu so the refresh item's visibility matches the matches section.
                invalidateOptionsMenu();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //Start action bar
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Default title used until updateTitleFor assigns a section title.
        mTitle = getTitle();

        //Start side navigation
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.TransparentBlack99));

        // Set up the drawer.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // With the drawer indicator disabled and a custom icon set, the toggle no longer opens the
        // drawer by itself, so the click listener below opens and closes it manually.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.drawer_menu_icon);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        mNavigationView = findViewById(R.id.nav_view);

        NavigationState.Section firstSection = NavigationState.Section.FragmentMatches;

        // A push is handled only when the intent yields a non-empty identifier that differs from
        // the saved one; otherwise the app starts normally on the games item.
        String pushIdentifier = buildPushIdentifier(this.getIntent());
        if (pushIdentifier == null || pushIdentifier.isEmpty() || pushIdentifier.equals(PreferenceStore.getPreferences(this).getString
                (LAST_OPENED_INTENT_IDENTIFIER, null))) {
            mNavigationView.setCheckedItem(R.id.menuitem_games);
            mNavigationView.setNavigationItemSelectedListener(this);

            // Both branches load data and register the receiver; they differ only in the checked
            // drawer item and in whether the push is handled.
            loadInitialData();
            registerRefreshReceiver();
        } else {
            mNavigationView.setCheckedItem(R.id.menuitem_news);
            mNavigationView.setNavigationItemSelectedListener(this);

            loadInitialData();
            registerRefreshReceiver();

            // Starts the game or web activity on top, while this activity still selects its own
            // section below.
            PushIntentType pushIntentType = handlePushIntent(this.getIntent());
            // Saved even when the result is UNKNOWN, so a push whose game could not be found is
            // not retried by a later onCreate with the same extras.
            PreferenceStore.putString(this, LAST_OPENED_INTENT_IDENTIFIER, pushIdentifier);

            if (pushIntentType == PushIntentType.PUSH_INTENT_TYPE_NEWS) {
                firstSection = NavigationState.Section.FragmentNews;
            }
        }

        // Passing false gives skipAds true, so no interstitial appears when the app first opens.
        selectSection(firstSection, false);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The generic team drawable stands in while loading, for empty URIs and on failure;
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
        builder.showImageOnLoading(R.drawable.genericteam).showImageForEmptyUri(R.drawable.genericteam).showImageOnFail(R.drawable.genericteam).cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565);
        options = builder.build();

        //Handle NorneRa Ads
        NorneRaOptions norneRaOptions = NorneRaOptions.getInstance(this);
        // Configures the second ad SDK with the app id from resources, with logging on, before
        // initialising it.
        norneRaOptions.setAdsKey(getString(R.string.in_loco_app_id));
        norneRaOptions.setLogEnabled(true);

        NorneRa.init(this, norneRaOptions);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("MainActivity", "Menu onCreateOptionsMenu!!!");
        // Any running spinner lives on the old action view, which is replaced here, so the refresh
        // flag is cleared too; clear() prevents duplicate items when invalidateOptionsMenu
        // rebuilds the menu.
        stopRefreshing();
        menu.clear();
        menu.add(Menu.NONE, R.id.action_refresh, 0, getString(R.string.item_actionbar_refresh));

        refreshItem = menu.findItem(R.id.action_refresh);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView image = (ImageView) inflater.inflate(R.layout.image_refresh, null);
        // Taps on the action view are handled by this listener, which starts a manual refresh.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startManualRefresh();
            }
        });

        refreshItem.setActionView(image);

        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // adView is set only when setupAdView showed the banner, so the null check covers the case
        // where ads are disabled.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Log.e("MainActivity", "onNavigationItemSelected!!!");
        // Section items and unknown ids close the drawer; the rate and store-page items leave it
        // open.
        Boolean close = false;

        // Every item except the store links closes the drawer.
        if (menuItem.getItemId() == R.id.menuitem_games) {
            close = true;
            NavigationState.setCurrentSection(NavigationState.Section.FragmentMatches);
            // Passing false means picking news or matches shows an interstitial; picking the
            // current section again still rebuilds its fragment.
            refreshCurrentFragment(false);
        } else if (menuItem.getItemId() == R.id.menuitem_classification) {
            close = true;
            NavigationState.setCurrentSection(NavigationState.Section.FragmentClassification);
            refreshCurrentFragment(false);
        } else if (menuItem.getItemId() == R.id.menuitem_artillery) {
            close = true;
            NavigationState.setCurrentSection(NavigationState.Section.FragmentArtillery);
            refreshCurrentFragment(false);
        } else if (menuItem.getItemId() == R.id.menuitem_history) {
            close = true;
            NavigationState.setCurrentSection(NavigationState.Section.FragmentHistory);
            refreshCurrentFragment(false);
        } else if (menuItem.getItemId() == R.id.menuitem_news) {
            close = true;
            NavigationState.setCurrentSection(NavigationState.Section.FragmentNews);
            refreshCurrentFragment(false);
        } else if (menuItem.getItemId() == R.id.menuitem_settings) {
            close = true;
            NavigationState.setCurrentSection(NavigationState.Section.FragmentSettings);
            refreshCurrentFragment(false);
        } else if (menuItem.getItemId() == R.id.menuitem_rate) {
            AppUtils.openRatePage(this);
        } else if (menuItem.getItemId() == R.id.menuitem_libertadores) {
            AppUtils.openStorePage(this, "com.example.cupapp");
        } else {
            close = true;
        }

        if (close) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        // Rebuilding the menu reruns onCreateOptionsMenu, which stops any spinner, and
        // onPrepareOptionsMenu, which updates the refresh item's visibility for the new section.
        invalidateOptionsMenu();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pushes arriving while the activity exists are opened directly, with no identifier check
        // or saving, and the result is ignored.
        handlePushIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle refresh button
        if (item.getItemId() == R.id.action_refresh) {
            // Keeps the tapped item as the one whose action view the spinner uses.
            refreshItem = item;
            startManualRefresh();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Marks the activity paused so the delayed check in onResume skips, and stops any refresh
        // display. Unregistering means refresh broadcasts sent while paused are not received.
        isPaused = true;
        firstAutomaticRefreshIsOn = false;
        stopRefreshing();

        unregisterRefreshReceiver();

        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log.e("MainActivity", "Menu onPrepare!!!");

        // The item may be missing if the menu has not been built; when present it is always shown
        // as an action, but only in sections where refresh is allowed.
        MenuItem refreshMenuItemSearched = menu.findItem(R.id.action_refresh);
        if (refreshMenuItemSearched != null) {
            refreshItem = refreshMenuItemSearched;
            refreshItem.setIcon(R.drawable.icon_refresh);
            refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            refreshItem.setVisible(isRefreshAllowed());
        }

        // Restarts only the animation; isRefreshing stays false after onCreateOptionsMenu, so a
        // manual tap during an automatic refresh can still send a request.
        if (firstAutomaticRefreshIsOn) {
            startRefreshAnimation();
        }

        return true;
    }

    @Override
    protected void onResume() {
        isPaused = false;

        // Re-registers the receiver that onPause removed; the flag stops a second registration
        // right after onCreate.
        registerRefreshReceiver();
        cancelNotifications();

        super.onResume();

        // Resumes an existing banner, or sets up a new one the first time or whenever ads were off
        // before.
        if (adView != null) {
            adView.resume();
        } else {
            setupAdView();
        }

        //Trigger the refresh after an amount of time
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isPaused) {//if the app is in foreground when the delay
                    //has completed

                    if (DataManager.getInstance(MainActivity.this).isDataStale()) {
                        startManualRefresh();
                    }
                }
            }

        }, 250);
    }

    public void showHistoryFragment() {
        HistoryFragment newContent = new HistoryFragment();

        updateTitleFor(NavigationState.Section.FragmentHistory);
        this.getFragmentManager().beginTransaction().replace(R.id.container, newContent).commit();
    }

    public void showSettingsFragment() {
        SettingsFragment fragment = new SettingsFragment();

        updateTitleFor(NavigationState.Section.FragmentSettings);
        this.getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /*
     * Loads the initial data in the background, showing a progress dialog while it runs
     */
    // Uses AsyncTask to create a task away from the main UI thread
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Outer activity the task reports to; onPreExecute stores the dialog in the activity's
         * mProgressDialog field so hideProgressDialog can close it.
         */
        private MainActivity activity;

        public LoadDataTask(MainActivity activity) {
            this.activity = activity;
        }

        protected Void doInBackground(Void... voids) {
            // The same isCacheEmpty check as onPreExecute decides whether any work is done.
            // When it is false, no dialog was shown and nothing is loaded.
            if (DataManager.getInstance(activity).isCacheEmpty()) {
                // Runs off the UI thread, so loading the default data does not block the screen.
                DataManager.getInstance(activity).loadDefaultData();
            }
            return null;
        }

        protected void onPostExecute(Void voids) {
            // Runs on the UI thread after loading and always hides the dialog, doing nothing if
            // none was shown.
            activity.hideProgressDialog();
        }

        protected void onPreExecute() {
            if (DataManager.getInstance(activity).isCacheEmpty()) {
                // Indeterminate and not cancelable, so the user cannot dismiss it; only
                // hideProgressDialog closes it once loading ends.
                mProgressDialog = ProgressDialog.show(MainActivity.this,
                        MainActivity.this.getString(R.string.main_activity_dialog_title),
                        MainActivity.this.getString(R.string.main_activity_dialog_msg),
                        true, false);
            }

            super.onPreExecute();
        }
    }
}

/*
 * Decides where an ad click leads and, on request, opens it. One decision routine, performAction,
 * serves both a dry run (canPerformClick, which only reports whether some target would work) and
 * the real click (performClick), so both follow the same priority. That order is a resolvable
 * deeplink first, then an in-app page for notification ads, then either an opened link or the
 * in-app mini browser. The handler holds the ad, its click urls and the last opened url, which
 * saveState and restoreState carry through a Bundle under fixed keys.
 */
package com.nornera.android.ads.private_;

import android.content.Context;
import android.os.Bundle;

import com.nornera.android.ads.AdActivity;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.util.Validator;

public class AdClickHandler
{

    private static final String TAG = com.nornera.android.core.log.LogTags.forClass(AdClickHandler.class);

    private com.nornera.android.ads.core.AdClickUrls adClickUrls;

    private Advertisement ad;

    /**
     * Last url opened by this handler.
     */
    private String lastOpenUrl;

    /**
     * One shared factory returned by getFactory; each create call builds a new handler.
     */
    private static AdClickHandlerFactory factory = new AdClickHandlerFactory();

    protected AdClickHandler(Advertisement ad, com.nornera.android.ads.core.AdClickUrls clickUrls)
    {
        this.ad = ad;
        this.adClickUrls = clickUrls;
    }

    /**
     * Checks whether the click action can be handled, without performing it.
     *
     * @return true if the click can be handled.
     */
    public static boolean canPerformClick(Context context, Advertisement ad, com.nornera.android.ads.core.AdClickUrls clickUrls)
    {
        // Uses a throwaway handler with performClick false, so no activity is started and neither
        // lastOpenUrl nor the opened-url list changes.
        return new AdClickHandler(ad, clickUrls).performAction(context, false);
    }

    /**
     * Check if we are able to handle the url.
     *
     * @param url     the deeplink or link that we are checking.
     * @return true if can handle the url.
     */
    private boolean canHandle(Context context, String url)
    {
        // Either check is enough, because openUrl tries the internal link handler first and
        // otherwise falls back to a browser intent.
        return com.nornera.android.core.profile.AppProfile.canResolveUrl(context, url) || InternalLinkHandler.canHandle(context, url);
    }

    /**
     * Performs the actual click, open the url.
     *
     * @return true if can handle the action, even if it's not performed.
     */
    private boolean performAction(Context context, boolean performClick)
    {
        if (performClick)
        {
            DevLogger.i("Performing ad click action");
        }
        // A deeplink wins only if something can open it; otherwise control falls through to the
        // regular content path, so an unresolvable deeplink alone never makes the click fail.
        if (adClickUrls.getDeeplink() != null && canHandle(context, adClickUrls.getDeeplink()))
        {
            if (!performClick)
            {
                return true;
            }
            openUrl(context, adClickUrls.getDeeplink());
        }
        else
        {
            if (adClickUrls.getDeeplink() != null && performClick)
            {
                DevLogger.i("No activity found to handle the deeplink '" + adClickUrls.getDeeplink() + "'. Regular content will be shown.");
            }
            // The cast below throws ClassCastException if an ad reporting type "notification" is
            // not a NotificationAd.
            if (ad.getType().equals("notification"))
            {
                NotificationAd notificationAd = (NotificationAd) ad;
                if (!performClick)
                {
                    return true;
                }
                // Null or empty content shows the landing url in the mini browser; otherwise the
                // notification page renders the ad itself.
                AdActivity.startActivity(context,
                        Validator.isNullOrEmpty(notificationAd.getContent()) ?
                                MiniBrowserFragment.newFactory(notificationAd.getLandingUrl()).build() :
                                com.nornera.android.ads.notification.NotificationPage.newFactory(notificationAd).build());
                lastOpenUrl = "notification://" + ad.getId();
            }
            else
            {
                // The mini browser is used only when the url is a valid http url, the ad does not
                // open outside the app, and the profile supports an in-app browser for it; failing
                // any one sends the url to openUrl instead. Example: a valid https url on an ad
                // whose opensOutsideApp is true takes the external path.
                if (!Validator.isValidHttpUrl(adClickUrls.getUrl()) || ad.opensOutsideApp() || !com.nornera.android.core.profile.AppProfile.supportsInAppBrowser(context, adClickUrls.getUrl()))
                {
                    if (canHandle(context, adClickUrls.getUrl()))
                    {
                        if (!performClick)
                        {
                            return true;
                        }
                        openUrl(context, adClickUrls.getUrl());
                    }
                    else
                    {
                        if (performClick)
                        {
                            DevLogger.i("Click not performed. No activity found to handle the ad url: '" + adClickUrls.getUrl() + "'");
                        }
                        // The only false result: neither the deeplink nor the url can be opened,
                        // so canPerformClick and performClick both report failure.
                        return false;
                    }
                }
                else
                {
                    if (!performClick)
                    {
                        return true;
                    }
                    AdActivity.startActivity(
                            context,
                            MiniBrowserFragment.newFactoryWithAd(adClickUrls.getUrl(), ad).build());
                    // The mini-browser path sets lastOpenUrl but does not add it to the opened-url
                    // list.
                    lastOpenUrl = adClickUrls.getUrl();
                }
            }
        }
        return true;
    }

    public static AdClickHandlerFactory getFactory()
    {
        return factory;
    }

    /**
     * Records the url both as lastOpenUrl and in the click urls' opened list, which saveState then
     * persists with the click urls.
     */
    private void openUrl(Context context, String url)
    {
        if (InternalLinkHandler.canHandle(context, url))
        {
            InternalLinkHandler.open(context, url);
        }
        else
        {
            context.startActivity(com.nornera.android.core.util.BrowserIntents.forUrl(context, url));
        }
        lastOpenUrl = url;
        adClickUrls.addOpenedUrl(lastOpenUrl);
    }

    /**
     * Retrieve url that was opened by handler.
     *
     * @return the last opened url.
     */
    public String getLastOpenUrl()
    {
        return lastOpenUrl;
    }

    /**
     * Save the state.
     */
    public void saveState(Bundle savedInstanceState)
    {
        // These keys must match the ones read in restoreState.
        savedInstanceState.putSerializable("adClickUrl", adClickUrls);
        savedInstanceState.putSerializable("ad", ad);
        savedInstanceState.putString("lastOpenUrl", lastOpenUrl);
    }

    /**
     * Performs the click action.
     *
     * @return true if click action was handled.
     */
    public boolean performClick(Context context)
    {
        return performAction(context, true);
    }

    /**
     * Restore the state of this {@link AdClickHandler}.
     */
    public void restoreState(Bundle savedInstanceState)
    {
        // A null Bundle changes nothing, and a missing key or a stored null keeps the current ad
        // and click urls.
        if (savedInstanceState != null)
        {
            if (savedInstanceState.containsKey("ad"))
            {
                Advertisement ad = (Advertisement) savedInstanceState.getSerializable("ad");
                if (ad != null)
                {
                    this.ad = ad;
                }
            }
            if (savedInstanceState.containsKey("adClickUrl"))
            {
                com.nornera.android.ads.core.AdClickUrls adClickUrls =
                        (com.nornera.android.ads.core.AdClickUrls) savedInstanceState.getSerializable("adClickUrl");
                if (adClickUrls != null)
                {
                    this.adClickUrls = adClickUrls;
                }
            }
            if (savedInstanceState.containsKey("lastOpenUrl"))
            {
                // Not recorded as opened again: the restored adClickUrls already holds the urls
                // that openUrl recorded, and notification and mini-browser clicks record none.
                this.lastOpenUrl = savedInstanceState.getString("lastOpenUrl");
            }
        }
    }

    public static class AdClickHandlerFactory
    {

        public AdClickHandler create(Advertisement ad, com.nornera.android.ads.core.AdClickUrls clickUrls)
        {
            return new AdClickHandler(ad, clickUrls);
        }
    }

}

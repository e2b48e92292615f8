package com.fennomex.gams.rss;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One item of the news feed.
 */
public class NewsListItemDTO {

    public String title;
    public String link;
    public String imageUrl;
    public String providerName;
    public String description;
    /**
     * The item's pubDate as the feed writes it (RFC 822).
     */
    public String pubDate;

    /**
     * The publication date, or null when the item has none or it can't be read.
     */
    public Date dateAsDate() {
        if (pubDate == null || pubDate.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The description without its HTML tags.
     */
    public String cleanDescription() {
        if (description == null) {
            return "";
        }
        return description.replaceAll("<[^>]*>", "").trim();
    }
}

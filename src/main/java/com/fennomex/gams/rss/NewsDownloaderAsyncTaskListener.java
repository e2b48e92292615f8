package com.fennomex.gams.rss;

import java.util.ArrayList;

/**
 * Told when a news download starts and when it ends; the list is null when it failed.
 */
public interface NewsDownloaderAsyncTaskListener {

    void taskStarted();

    void taskFinished(ArrayList<NewsListItemDTO> newList);
}

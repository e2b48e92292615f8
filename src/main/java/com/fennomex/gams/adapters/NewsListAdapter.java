/*
 * Fills a list widget with news rows, each showing a title, a source line, a timestamp and an
 * image loaded asynchronously through Universal Image Loader. The constructor builds the display
 * options once. For each row, getView fills a new or recycled view from the item at that position,
 * resets the image to a placeholder before requesting the real one, and formats the date relative
 * to today. A static listener remembers which image URIs have already faded in, so each URI
 * animates only on its first successful display, whichever adapter shows it.
 */
package com.fennomex.gams.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennomex.gams.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.fennomex.gams.utils.FontUtils;
import com.fennomex.gams.rss.NewsListItemDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {

    private Context context;
    private List<NewsListItemDTO> rssList;
    protected ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Typeface typeface;
    private ImageLoadingListener animateFirstListener = new FadeInImageListener();

    // Fades an image in only the first time its URI is displayed
    private static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Shared by every adapter instance and wrapped for synchronized access. This class never
         * removes entries, and contains scans the list linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                if (!displayedImages.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    public NewsListAdapter(Context context, List<NewsListItemDTO> rssList) {
        this.context = context;
        this.rssList = rssList;
        this.imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // The same placeholder covers failure, loading and empty URI, so a row never shows a blank
        // image slot.
        builder.showImageOnFail(R.drawable.empty_rss_image);
        builder.showImageOnLoading(R.drawable.empty_rss_image);
        builder.showImageForEmptyUri(R.drawable.empty_rss_image);
        builder.cacheInMemory(true);
        // Images are cached in memory only and nothing is written to disk, so an image evicted
        // from memory is downloaded again.
        builder.cacheOnDisk(false);

        this.options = builder.build();

    }

    /**
     * Clears and refills the current list in place, so when it is the list given to the
     * constructor, the caller's list changes too. A null list is replaced by a new one first.
     */
    public void updateList(ArrayList<NewsListItemDTO> items) {
        if (rssList == null) {
            rssList = new ArrayList<NewsListItemDTO>();
        }
        rssList.clear();
        rssList.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rssList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the DTO. The DTO is reachable through the row
        // view's tag instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.rss_list_item, parent, false);

            new NewsViewHolder();
        }

        TextView title = convertView.findViewById(R.id.rss_title);
        TextView description = convertView.findViewById(R.id.rss_description);
        TextView time = convertView.findViewById(R.id.time);
        ImageView image = convertView.findViewById(R.id.rss_icon_background);
        // Reset to the placeholder first, so a recycled row does not keep the previous item's
        // image while the new one loads or when this item has no URL.
        image.setImageDrawable(context.getResources().getDrawable(R.drawable.empty_rss_image));

        NewsListItemDTO rss = rssList.get(position);

        if (rss.imageUrl != null && !rss.imageUrl.isEmpty()) {
            imageLoader.displayImage(rss.imageUrl, image, this.options, animateFirstListener);
        }

        title.setText(rss.title);
        // Uses the provider name, and falls back to the cleaned description when the name is null
        // or empty.
        description.setText(rss.providerName != null && !rss.providerName.isEmpty() ? rss.providerName : rss.cleanDescription());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        if (rss.dateAsDate() != null) {
            Calendar itemCalendar = Calendar.getInstance();
            Calendar nowCalendar = Calendar.getInstance();
            itemCalendar.setTime(rssList.get(position).dateAsDate());
            nowCalendar.setTime(new Date());

            String dateStr = "";

            boolean diaRelativo = false;

            // Compares the calendar day in the device's default time zone. For example, 14:05
            // today gives the today string plus ", 14:05", while 14:05 on 3 March gives "03 Mar,
            // 14:05" with a locale-dependent month.
            if (itemCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) && itemCalendar.get(Calendar.DAY_OF_YEAR) == nowCalendar.get(Calendar.DAY_OF_YEAR)) {
                diaRelativo = true;
            }

            if (diaRelativo) {
                dateStr = dateStr + context.getResources().getString(R.string.today);
            } else {
                dateStr = dateStr + DateFormat.format("dd MMM", rss.dateAsDate());
            }
            dateStr = dateStr + ", " + timeFormat.format(rss.dateAsDate());

            time.setText(dateStr);
        } else {
            time.setText("");
        }

        LinearLayout ll_headerRoot = convertView.findViewById(R.id.linearLayout1);
        // The time text is empty only when the date could not be parsed, so the header is hidden
        // exactly in that case.
        ll_headerRoot.setVisibility(time.getText() == null || time.getText().length() == 0 ? View.GONE : View.VISIBLE);
        time.setTypeface(FontUtils.getBodyTypeface(context));
        title.setTypeface(FontUtils.getTitleTypeface(context));
        description.setTypeface(FontUtils.getBodyTypeface(context));

        // Overwrites any tag a recycled view carried, so the view always holds the DTO it
        // currently shows.
        convertView.setTag(rss);

        return convertView;
    }

    private class NewsViewHolder {

        public ImageView image;
        public TextView title;
        public TextView description;
        public TextView date;
        public TextView time;
        public Object tag;

    }
}

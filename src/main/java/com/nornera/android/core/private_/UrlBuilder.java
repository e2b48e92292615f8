/*
 * Builds URLs in two separate ways. An instance wraps android.net.Uri.Builder for a parsed URL and
 * prints it with toString, which HttpRequest.buildUrl relies on. The static appendQuery appends
 * map entries to a plain string as UTF-8 encoded query parameters, turning each array or
 * collection into one parameter whose encoded elements are joined by unencoded commas.
 */
package com.nornera.android.core.private_;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

public class UrlBuilder
{
    private final Uri.Builder builder;

    UrlBuilder(String url)
    {
        builder = Uri.parse(url).buildUpon();
    }

    private static String encode(String string) throws UnsupportedEncodingException
    {
        // URLEncoder uses form encoding, so a space becomes + rather than %20.
        return URLEncoder.encode(string, "UTF-8");
    }

    public static String appendQuery(String url, Map<String, Object> params)
            throws UnsupportedEncodingException
    {
        StringBuilder stringBuilder = new StringBuilder(url);
        // Parameters follow the map's iteration order. For example, /search with q set to "a b"
        // and ids set to a list of 1 and 2 yields /search?q=a+b&ids=1,2.
        for (Map.Entry<String, Object> entry : params.entrySet())
        {
            String key = entry.getKey();
            Object value = entry.getValue();

            //try to extract values in case of collection/array
            Class<?> valueClass = value.getClass();
            if (valueClass.isArray())
            {
                Object[] arrayValue = (Object[]) value;
                // An empty array or collection adds nothing, not even the key.
                if (arrayValue.length > 0)
                {
                    appendArrayParam(stringBuilder, arrayValue, key);
                }
            } else if (value instanceof Collection)
            {
                Collection<?> collectionValue = (Collection<?>) value;
                if (collectionValue.size() > 0)
                {
                    appendCollectionParam(stringBuilder, collectionValue, key);
                }
            } else
            {
                // Chooses ? for the first parameter and & after that by looking for a ? anywhere
                // in the text built so far, including one already in the given URL.
                stringBuilder.append(stringBuilder.toString().contains("?") ? "&" : "?");

                stringBuilder.append(String.format(
                        "%s=%s", UrlBuilder.encode(key), UrlBuilder.encode(value.toString())
                ));
            }
        }

        return stringBuilder.toString();
    }

    private static void appendCollectionParam(StringBuilder stringBuilder,
                                              Collection<?> values,
                                              String key)
            throws UnsupportedEncodingException
    {
        stringBuilder.append(stringBuilder.toString().contains("?") ? "&" : "?");
        stringBuilder.append(encode(key));
        stringBuilder.append("=");

        int size = values.size();
        int i = 0;
        for (Object obj : values)
        {
            // Null elements are skipped: [1, null, 3] gives 1,3. If every element is null, the
            // parameter is left as key= with no value.
            if (obj != null)
            {
                stringBuilder.append(encode(obj.toString()));

                if ((i + 1) != size)
                {
                    stringBuilder.append(',');
                }
            }
            i++;
        }
        // A null last element leaves the comma of the element before it.
        if (stringBuilder.charAt(stringBuilder.length() - 1) == ',')
        {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
    }

    private static void appendArrayParam(StringBuilder stringBuilder,
                                         Object[] values,
                                         String key)
            throws UnsupportedEncodingException
    {
        stringBuilder.append(stringBuilder.toString().contains("?") ? "&" : "?");
        stringBuilder.append(encode(key));
        stringBuilder.append("=");

        int length = values.length;
        // Follows the same joining and trimming rules as appendCollectionParam, using the array
        // index directly instead of a counter.
        for (int i = 0; i < length; i++)
        {
            Object obj = values[i];
            if (obj != null)
            {
                stringBuilder.append(encode(obj.toString()));

                if ((i + 1) != length)
                {
                    stringBuilder.append(',');
                }
            }
        }
        // A null last element leaves the comma of the element before it.
        if (stringBuilder.charAt(stringBuilder.length() - 1) == ',')
        {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
    }

    public Uri build()
    {
        return builder.build();
    }

    @Override
    public String toString()
    {
        // Each call builds a fresh Uri from the wrapped builder.
        return builder.build().toString();
    }
}

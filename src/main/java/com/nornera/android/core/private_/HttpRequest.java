/*
 * Describes one HTTP request as a method code and a URL that callers can rewrite in place. The
 * factories choose the method, format fills placeholders, and buildUrl replaces the URL with the
 * text of a UrlBuilder made lazily from it. format and buildUrl return this, so calls can be
 * chained.
 */
package com.nornera.android.core.private_;

public final class HttpRequest
{
    public static final int METHOD_GET = 0x00;
    public static final int METHOD_POST = 0x01;
    private static final int METHOD_PUT = 0x02;
    private static final int METHOD_DELETE = 0x03;

    private final int methodType;
    private String url;
    private UrlBuilder uriBuilder;

    public HttpRequest(int methodType, String url)
    {
        this.methodType = methodType;
        this.url = url;
    }

    /**
     * Copies the method and the URL only; the copy makes its own UrlBuilder from the copied URL
     * the first time buildUrl runs.
     */
    public HttpRequest(HttpRequest copy)
    {
        this.methodType = copy.methodType;
        this.url = copy.url;
    }

    public static HttpRequest get(String url)
    {
        return new HttpRequest(METHOD_GET, url);
    }

    public static HttpRequest post(String url)
    {
        return new HttpRequest(METHOD_POST, url);
    }

    public static HttpRequest put(String url)
    {
        return new HttpRequest(METHOD_PUT, url);
    }

    public static HttpRequest delete(String url)
    {
        return new HttpRequest(METHOD_DELETE, url);
    }

    private UrlBuilder getUriBuilder()
    {
        // Created once from the URL as it stands at that moment, so changes made later by format
        // or setUrl do not reach the cached builder.
        if (uriBuilder == null)
        {
            uriBuilder = new UrlBuilder(url);
        }
        return uriBuilder;
    }

    /**
     * Example: a URL of /items/%d formatted with 5 becomes /items/5.
     */
    public HttpRequest format(Object... args)
    {
        this.url = String.format(url, args);
        return this;
    }

    public String getMethod()
    {
        String method;
        switch (methodType)
        {
            case METHOD_POST:
                method = "POST";
                break;
            case METHOD_PUT:
                method = "PUT";
                break;
            case METHOD_DELETE:
                method = "DELETE";
                break;
            // Every code other than the three handled ones, METHOD_GET included, maps to GET.
            default:
                method = "GET";
        }

        return method;
    }

    public String getUrl()
    {
        return url;
    }

    public HttpRequest buildUrl()
    {
        this.url = getUriBuilder().toString();
        return this;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

}

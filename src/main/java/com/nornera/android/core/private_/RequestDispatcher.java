/*
 * Fetches a remote resource once a day through a Transporter. dispatch wraps the fetch in a
 * CyclicScheduler whose task builds a TransmissionTask, sends the request and passes the response
 * bytes to the request options for parsing; failures go to the result callback. Only one schedule
 * is kept at a time, and stop cancels it and clears the slot so dispatch can be called again.
 */
package com.nornera.android.core.private_;

import android.content.Context;

import com.nornera.android.core.log.LogTags;

public class RequestDispatcher
{
    private static final String LOG_TAG = LogTags.forClass(RequestDispatcher.class);

    Transporter transporter;

    private Scheduler scheduler;

    public RequestDispatcher(Context context,
                             Storage storage,
                             RetryPolicy transmissionRetryPolicy)
    {
        transporter = new Transporter.TransporterBuilder()
                .setContext(context)
                .setStorage(storage)
                .setRetryPolicy(transmissionRetryPolicy)
                .build();
    }

    public RequestDispatcher(Transporter transporter)
    {
        this.transporter = transporter;
    }

    public void stop()
    {
        if (scheduler != null)
        {
            scheduler.stop();
            scheduler = null;
        }
    }

    public boolean dispatch(final Context context,
                            final HttpRequest request,
                            final RequestOptions requestOptions,
                            final ResultCallback<TimedConfig> callback)
    {
        // Returns false and changes nothing while a schedule is active, so a second dispatch made
        // before stop is ignored.
        if (scheduler != null)
        {
            return false;
        }

        // The request name serves as the key prefix, so each named request keeps its own last-run
        // time, and a new process continues the daily cycle from the stored time.
        scheduler = new CyclicScheduler(context, TimedConfig.ONE_DAY_MILLIS,
                requestOptions.getName(), new TaskListener()
        {
            @Override
            public void onExecute()
            {
                TransmissionTask task = requestOptions.buildRequest(context, callback);

                transporter.transmit(task, request, new ResultCallback<byte[]>()
                {
                    @Override
                    public void onError(TransmissionError error)
                    {
                        if (callback != null)
                        {
                            callback.onError(error);

                        }
                    }

                    @Override
                    public void onSuccess(byte[] data)
                    {
                        // On success the callback is not called here; parseResponse receives it
                        // and decides what to report.
                        requestOptions.parseResponse(context, data, callback);
                    }
                });
            }

            @Override
            public void onError(Throwable e)
            {
                if (callback != null)
                {
                    // Errors thrown inside the scheduled task, and a rejected scheduling attempt,
                    // both arrive here and are wrapped as internal transmission errors.
                    callback.onError(new TransmissionError(e, TransmissionError.ERROR_INTERNAL_ERROR));
                }
            }
        });

        scheduler.start();
        return true;
    }
}

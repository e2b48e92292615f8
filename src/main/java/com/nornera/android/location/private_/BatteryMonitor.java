/*
 * Watches the device battery and power source while the module runs and reports each change once.
 * Battery low/okay broadcasts, power connected/disconnected broadcasts and BatteryEventMessage
 * messages from the event bus all end in dispatchState. dispatchState drops an event equal to the
 * last one; otherwise it publishes the event on the bus and stores it in the DeviceStateStore.
 * Broadcast-driven events pair the event code with a fresh BatteryInfo snapshot. start subscribes
 * and registers the receivers, and stop only unregisters them. destroy publishes a final snapshot
 * before unregistering, unsubscribing and releasing resources.
 */
package com.nornera.android.location.private_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nornera.android.core.AppContext;
import com.nornera.android.core.log.LogTags;
import com.nornera.android.location.BatteryEventMessage;
import com.nornera.android.location.LocationModule;
import com.nornera.android.location.ModuleManager;
import com.nornera.android.location.Subscriber;

/**
 * Battery state monitor, registers for battery and power broadcasts while started
 *
 */
public class BatteryMonitor extends LocationModule {
    private static final String TAG = LogTags.forClass(BatteryMonitor.class);

    /**
     * Tracks registration so unregisterReceivers calls unregisterReceiver only for receivers
     * actually registered; Android throws IllegalArgumentException for one that is not.
     */
    boolean batteryReceiverRegistered;
    boolean powerReceiverRegistered;

    BatteryLowReceiver batteryReceiver;
    PowerConnectedReceiver powerReceiver;

    /**
     * Last event dispatched; new events are compared against it with equals to suppress repeats.
     */
    BatteryEvent currentState;

    private Subscriber<BatteryEventMessage> locationListener;
    private DeviceStateStore stateSink;

    public BatteryMonitor(Context context, ModuleManager executor) {
        super(executor);

        AppContext.initialize(context);

        batteryReceiver = new BatteryLowReceiver();
        powerReceiver = new PowerConnectedReceiver();
        stateSink = LocationServiceLocator.getLocationConfig();

        // Events arriving as bus messages go through the same dedupe and publish path as
        // broadcast-driven ones.
        locationListener = new Subscriber<BatteryEventMessage>(this) {
            @Override
            public void onMessage(BatteryEventMessage message) {
                dispatchState(message.getEvent());
            }
        };
    }

    private void onPowerEvent(int powerEvent) {
        dispatchState(new BatteryEvent(readBatteryInfo())
                .setPowerConnection(powerEvent));
    }

    /**
     * Called when a Battery Low/Ok intent is received
     *
     */
    private void onBatteryEvent(int batteryEvent) {
        dispatchState(new BatteryEvent(readBatteryInfo())
                .setBatteryState(batteryEvent));
    }

    /**
     * Null events are dropped. Because currentState starts null, the first non-null event always
     * goes out. Later events go out only when they differ by equals; for example, a second
     * battery-okay with an unchanged snapshot is ignored.
     */
    private void dispatchState(BatteryEvent event) {
        if (event != null &&
                !event.equals(currentState)) {
            currentState = event;

            eventBus.publish(event);
            stateSink.update(event);
        }
    }


    private void unregisterReceivers() {
        if (powerReceiverRegistered) {
            AppContext.get()
                    .unregisterReceiver(powerReceiver);

            powerReceiverRegistered = false;
        }

        if (batteryReceiverRegistered) {
            AppContext.get()
                    .unregisterReceiver(batteryReceiver);
            batteryReceiverRegistered = false;
        }
    }

    private void publishCurrentState() {
        dispatchState(new BatteryEvent(readBatteryInfo()));
    }


    /**
     * Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing and just returns
     * the sticky battery intent. When there is no sticky intent it returns null, and so does this
     * method.
     */
    protected BatteryInfo readBatteryInfo() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = AppContext.get()
                .registerReceiver(null, ifilter);

        if (batteryStatus != null) {
            return BatteryInfo.parseIntent(batteryStatus);
        }

        return null;
    }

    /**
     * Works in two steps: the action string is first reduced to an index 0-3, then mapped to event
     * codes 1-4. Null or unknown actions do nothing.
     */
    void handleAction(String action) {
        if (action != null) {
            int r = -1;

            switch (action) {
                case Intent.ACTION_BATTERY_LOW:
                    r = 0;
                    break;
                case Intent.ACTION_BATTERY_OKAY:
                    r = 1;
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    r = 2;
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    r = 3;
                    break;
            }

            // Event codes: 1 battery low, 2 battery okay, 3 power connected, 4 power disconnected
            switch (r) {
                case 0:
                case 1:
                    onBatteryEvent(action.equals(Intent.ACTION_BATTERY_OKAY) ? 2 : 1);
                    break;
                case 2:
                case 3:
                    onPowerEvent(action.equals(Intent.ACTION_POWER_CONNECTED) ? 3 : 4);
                    break;
            }

        }
    }

    @Override
    public void start() {
        super.start();

        eventBus.subscribe(BatteryEventMessage.class,
                locationListener);

        registerReceivers();
    }

    @Override
    public void update() {
        // Pushes a snapshot without an event code; it is dispatched only if it differs from
        // currentState.
        publishCurrentState();
    }

    @Override
    public void destroy() {
        // Published before the receivers are removed, so the final battery state is still
        // recorded.
        publishCurrentState();

        unregisterReceivers();

        eventBus.unsubscribe(BatteryEventMessage.class,
                locationListener);

        releaseResources();
    }

    @Override
    public void stop() {
        // Leaves the bus subscription in place; only destroy removes it.
        unregisterReceivers();
    }

    /**
     * Listens for battery low/okay intents
     *
     */
    class BatteryLowReceiver extends BroadcastReceiver {

        public BatteryLowReceiver() {
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Handling is posted to the event bus for this module instead of running inside
            // onReceive.
            eventBus.post(BatteryMonitor.this,
                    new Runnable() {
                        @Override
                        public void run() {
                            if (intent != null) {
                                // Any action other than ACTION_BATTERY_LOW counts as okay (2),
                                // since this receiver's filter carries only those two actions.
                                int s = Intent.ACTION_BATTERY_LOW.equals(
                                        intent.getAction())
                                        ? 1
                                        : 2;

                                onBatteryEvent(s);
                            }
                        }
                    });
        }
    }

    class PowerConnectedReceiver extends BroadcastReceiver {

        public PowerConnectedReceiver() {
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            eventBus.post(BatteryMonitor.this,
                    new Runnable() {
                        @Override
                        public void run() {
                            if (intent != null) {
                                // Any action other than ACTION_POWER_CONNECTED is treated as
                                // disconnected (4), matching the two actions in this receiver's
                                // filter.
                                int s = Intent.ACTION_POWER_CONNECTED.equals(
                                        intent.getAction())
                                        ? 3
                                        : 4;

                                onPowerEvent(s);
                            }
                        }
                    });
        }
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(
                Intent.ACTION_BATTERY_OKAY);

        // Passing the worker's Handler makes onReceive run on that handler's thread rather than
        // the main thread.
        AppContext.get()
                .registerReceiver(batteryReceiver, filter, "",
                        eventBus.getWorker(BatteryMonitor.this).getHandler());

        batteryReceiverRegistered = true;

        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        AppContext.get()
                .registerReceiver(powerReceiver, filter, "",
                        eventBus.getWorker(BatteryMonitor.this).getHandler());

        powerReceiverRegistered = true;
    }
}

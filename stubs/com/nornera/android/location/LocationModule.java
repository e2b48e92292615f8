// Stand-in for the vendor ad SDK (com.nornera, not served here): a part of the location module that the
// ModuleManager starts, updates and stops.
package com.nornera.android.location;

public abstract class LocationModule {

    protected final ModuleManager eventBus;

    protected LocationModule(ModuleManager eventBus) {
        this.eventBus = eventBus;
    }

    public void start() {
    }

    public void update() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    protected void releaseResources() {
    }
}

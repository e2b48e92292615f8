// Stand-in for the vendor ad SDK (com.nornera, not served here): receives the messages of one type that a
// module's event bus publishes.
package com.nornera.android.location;

public abstract class Subscriber<T> {

    private final LocationModule owner;

    public Subscriber(LocationModule owner) {
        this.owner = owner;
    }

    public LocationModule getOwner() {
        return owner;
    }

    public abstract void onMessage(T message);
}

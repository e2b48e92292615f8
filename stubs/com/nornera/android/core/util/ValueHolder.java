// Stand-in for the vendor ad SDK (com.nornera, not served here): a value shared between threads.
package com.nornera.android.core.util;

public class ValueHolder<T> {

    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}

// Stand-in for the vendor ad SDK (com.nornera, not served here): the location modules' event bus: messages
// go to the subscribers of their type; each module's work runs on its own thread.
package com.nornera.android.location;

import com.nornera.android.core.util.WorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager {

    private final Map<Class<?>, List<Subscriber<?>>> subscribers = new HashMap<>();
    private final Map<LocationModule, WorkerThread> workers = new HashMap<>();

    public synchronized <T> void subscribe(Class<T> type, Subscriber<T> subscriber) {
        List<Subscriber<?>> list = subscribers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(type, list);
        }
        list.add(subscriber);
    }

    public synchronized <T> void unsubscribe(Class<T> type, Subscriber<T> subscriber) {
        List<Subscriber<?>> list = subscribers.get(type);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    @SuppressWarnings("unchecked")
    public void publish(Object message) {
        List<Subscriber<?>> list;
        synchronized (this) {
            list = subscribers.containsKey(message.getClass()) ? new ArrayList<>(subscribers.get(message.getClass())) : new ArrayList<Subscriber<?>>();
        }
        for (Subscriber<?> subscriber : list) {
            ((Subscriber<Object>) subscriber).onMessage(message);
        }
    }

    public synchronized WorkerThread getWorker(LocationModule module) {
        WorkerThread worker = workers.get(module);
        if (worker == null) {
            worker = new WorkerThread(module.getClass().getSimpleName(), null);
            worker.start();
            workers.put(module, worker);
        }
        return worker;
    }

    public void post(LocationModule module, Runnable task) {
        getWorker(module).post(task);
    }
}

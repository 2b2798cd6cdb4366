/*
 * Single shared wrapper over greenrobot's default EventBus, so all callers of getDefault post to
 * and register on one bus.
 */
package com.calrero.swift.event;

/**
 * The framework's event bus: the app's onEvent(X) subscribers, handed on to greenrobot's EventBus.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        // Greenrobot throws if a subscriber registers twice, so repeat calls here are ignored.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        // The bus keeps the last sticky event of each class and delivers it to later subscribers.
        bus.postSticky(event);
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        // Returns the removed event of that class, or null if none was held.
        return bus.removeStickyEvent(eventType);
    }
}

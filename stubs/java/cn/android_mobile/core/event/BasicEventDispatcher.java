// Replacement for the in-house framework, written from the app's calls.
package cn.android_mobile.core.event;

import java.util.ArrayList;
import java.util.List;

/** Named events, dispatched synchronously on the caller's thread to the listeners registered at that moment. */
public class BasicEventDispatcher {

    public interface IBasicListener {
        void handleEvent(BasicEvent event);
    }

    private static final class Entry {
        final String name;
        final IBasicListener listener;
        final Object owner;

        Entry(String name, IBasicListener listener, Object owner) {
            this.name = name;
            this.listener = listener;
            this.owner = owner;
        }
    }

    private static final List<Entry> entries = new ArrayList<Entry>();

    /** Registers a listener for an owner (activity or fragment); it replaces that owner's earlier listener for the name. */
    public static synchronized void addEventListener(String name, IBasicListener listener, Object owner) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            if (e.owner == owner && e.name.equals(name)) {
                entries.remove(i);
            }
        }
        entries.add(new Entry(name, listener, owner));
    }

    /** Removes the listener for the name; a null name or listener means all of them. */
    public static synchronized void removeEventListener(String name, IBasicListener listener) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            if ((name == null || e.name.equals(name)) && (listener == null || e.listener == listener)) {
                entries.remove(i);
            }
        }
    }

    /** Removes every listener an owner registered. */
    public static synchronized void removeOwner(Object owner) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).owner == owner) {
                entries.remove(i);
            }
        }
    }

    public static void dispatcher(BasicEvent event) {
        List<Entry> copy;
        synchronized (BasicEventDispatcher.class) {
            copy = new ArrayList<Entry>(entries);
        }
        for (Entry e : copy) {
            if (e.name.equals(event.getName())) {
                e.listener.handleEvent(event);
            }
        }
    }
}

// Stand-in for the change-data-capture provider library, written from the project's callers.
package com.vmware.cdc.provider;

import com.vmware.vapi.std.DynamicID;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

/** A change log and the recorder that writes to it. */
public final class ChangeLogRecorder {
    /** Events kept by a circular log; older ones are dropped. */
    static final int CIRCULAR_LOG_SIZE = 1000;

    private final ChangeLog log = new ChangeLog();

    private ChangeLogRecorder() {
    }

    /** A recorder into a log that keeps the latest events only. */
    public static ChangeLogRecorder forCircularChangeLog() {
        return new ChangeLogRecorder();
    }

    public ChangeLog getLog() {
        return log;
    }

    public ChangeRecorder getRecorder() {
        return new ChangeRecorder() {
            public void recordCreate(String type, String id) {
                log.add(ChangeEvent.ChangeKind.CREATE, new DynamicID(type, id), Collections.<String>emptyList());
            }

            public void recordUpdate(String type, String id, List<String> names) {
                log.add(ChangeEvent.ChangeKind.UPDATE, new DynamicID(type, id), names);
            }

            public void recordDelete(String type, String id) {
                log.add(ChangeEvent.ChangeKind.DELETE, new DynamicID(type, id), Collections.<String>emptyList());
            }

            public void recordChange(ChangeEvent.ChangeKind kind, DynamicID resource, List<String> names,
                    List<DynamicID> hierarchy) {
                log.add(kind, resource, names == null ? Collections.<String>emptyList() : names);
            }
        };
    }

    /** The recorded events, numbered from 1 in the order recorded. */
    public static final class ChangeLog {
        private final Deque<ChangeEvent> events = new ArrayDeque<>();
        private long last;

        synchronized void add(ChangeEvent.ChangeKind kind, DynamicID resource, List<String> names) {
            events.addLast(new ChangeEvent(++last, kind, resource, new ArrayList<>(names)));
            if (events.size() > CIRCULAR_LOG_SIZE) {
                events.removeFirst();
            }
        }

        /** The kept events with a sequence number above the one given. */
        public synchronized List<ChangeEvent> after(long sequence) {
            List<ChangeEvent> result = new ArrayList<>();
            for (ChangeEvent e : events) {
                if (e.getSequence() > sequence) {
                    result.add(e);
                }
            }
            return result;
        }
    }
}

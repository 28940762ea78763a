/*
 * Applies the tk cap rules to ad events, keyed by this instance's position and the event's numeric
 * sequence. handle skips events found in the tk plan map. Other events are stored, and when they
 * are also in the tk cap map, handle clears active and runs SequenceAction. Both the lookup key
 * and the stored value depend on position, which is set through setPosition; reset returns it to
 * -1 and reactivates the instance.
 */
package com.anythink.core.common.scheduler.cap;

import android.text.TextUtils;

import com.anythink.core.common.db.Storage;
import com.anythink.core.common.entity.AdEvent;
import com.anythink.core.common.scheduler.TaskExecutor;
import com.anythink.core.common.report.scheduler.cap.impl.action.SequenceAction;
import com.anythink.core.common.report.scheduler.cap.impl.record.SequenceRecord;
import com.anythink.core.common.report.scheduler.store.SequenceCapStore;

import java.util.List;
import java.util.Map;

public class SequenceCap extends CapBase {

    private final String tag = "c";

    /**
     * Cleared by handle on a cap hit and restored only by reset.
     */
    private boolean active = true;

    /**
     * Defaults to 0 until setPosition or reset is called; it is turned into a string map key, so 2
     * becomes "2" and the post-reset value becomes "-1".
     */
    private int position;

    public SequenceCap() {
    }

    @Override
    protected final boolean isTkCapped(Object object) {
        AdEvent event = (AdEvent) object;
        return isInTkList(event);
    }

    @Override
    protected final boolean isDaCapped(Object object) {
        AdEvent event = (AdEvent) object;
        return isListed(event);
    }

    @Override
    protected final void saveRecord(Object object) {
        AdEvent event = (AdEvent) object;
        persist(event);
    }

    @Override
    public final void handleRecord(Object object) {
        AdEvent event = (AdEvent) object;
        handle(event);
    }

    /**
     * Unlike UnitCap.handle, this sets no timestamp on the event.
     */
    public final void handle(AdEvent event) {
        if (TaskExecutor.getInstance().isTkDisabled()) {
            return;
        }

        boolean isInTK = isInTkList(event);
        if (!isInTK) {
            persist(event);

            if (isListed(event)) {
                // Cleared before onCapped, so SequenceAction.run receives false on this path.
                active = false;
                onCapped();
            }
        }
    }

    @Override
    protected final boolean isDisabled() {
        return TaskExecutor.getInstance().isTkDisabled();
    }

    @Override
    public final void reset() {
        position = -1;

        active = true;
    }

    @Override
    protected final void onCapped() {
        if (TaskExecutor.getInstance().isTkDisabled()) {
            return;
        }
        // Passes the current active flag, which is true unless handle has just cleared it.
        new SequenceAction().run(active);
    }

    private void persist(AdEvent event) {
        if (TaskExecutor.getInstance().isTkDisabled()) {
            return;
        }
        try {
            SequenceRecord record = new SequenceRecord();
            // Stores the event's value at this position; any exception, including one from a null
            // result, is swallowed and nothing is saved.
            record.value = event.getValue(position).toString();

            record.build();
            if (TextUtils.isEmpty(record.value)) {
                return;
            }
            SequenceCapStore.get(Storage.get(context)).save(record);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Example: position 1, tk cap map {"1": [4]} and sequence "4" give key "1" and value 4, which
     * is found, so the result is true. A missing key or an empty or non-numeric sequence yields
     * false.
     */
    private boolean isListed(AdEvent event) {
        Map<String, List<Integer>> capMap = TaskExecutor.getInstance().getConfig()
                .getTkCapMap();
        String key = position + "";
        String sequence = event.getSequence();
        try {
            if (sequence == null || sequence.isEmpty()) {
                return false;
            }
            Integer currVar = Integer.valueOf(sequence);

            if (!capMap.containsKey(key)) {
                return false;
            }
            List<Integer> capVarList = capMap.get(key);
            boolean capped = capVarList.contains(currVar);
            return capped;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Same lookup against the tk plan map; a true result makes handle skip the event entirely.
     */
    private boolean isInTkList(AdEvent event) {
        Map<String, List<Integer>> planMap = TaskExecutor.getInstance().getConfig()
                .getTkPlanMap();
        String key = position + "";
        String sequence = event.getSequence();
        try {
            if (sequence == null || sequence.isEmpty()) {
                return false;
            }
            Integer currVar = Integer.valueOf(sequence);

            if (!planMap.containsKey(key)) {
                return false;
            }
            List<Integer> planVarList = planMap.get(key);
            boolean inTK = planVarList.contains(currVar);
            return inTK;
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Takes the value as given, with no range check, for both the map keys and getValue.
     */
    public final void setPosition(int pos) {
        position = pos;
    }
}

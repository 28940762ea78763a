/*
 * Applies the da cap rules to ad requests, keyed by unit id and the request's numeric sequence.
 * handle stamps the request, then skips it if the pair is in the config's da plan map. Otherwise
 * it stores the request's extra data and runs UnitAction when the pair is also in the da cap map.
 * The CapBase hooks cast their argument to AdRequestInfo and delegate to the same private checks.
 */
package com.anythink.core.common.scheduler.cap;

import android.text.TextUtils;

import com.anythink.core.common.db.Storage;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.common.scheduler.TaskExecutor;
import com.anythink.core.common.report.scheduler.cap.impl.action.UnitAction;
import com.anythink.core.common.report.scheduler.cap.impl.record.UnitRecord;
import com.anythink.core.common.report.scheduler.store.CapStore;

import java.util.List;
import java.util.Map;

public class UnitCap extends CapBase {

    private final String tag = "a";

    public UnitCap() {
    }

    @Override
    protected final boolean isTkCapped(Object object) {
        // Any other argument type throws ClassCastException here.
        AdRequestInfo request = (AdRequestInfo) object;
        return isInTkList(request);
    }

    @Override
    protected final boolean isDaCapped(Object object) {
        AdRequestInfo request = (AdRequestInfo) object;
        return isListed(request);
    }

    @Override
    protected final void saveRecord(Object object) {
        AdRequestInfo request = (AdRequestInfo) object;
        persist(request);
    }

    @Override
    public final void handleRecord(Object object) {
        AdRequestInfo request = (AdRequestInfo) object;
        handle(request);
    }

    /**
     * A request found in the plan map is neither stored nor checked against caps, but its
     * timestamp is still set, because stamping happens before either lookup.
     */
    public final void handle(AdRequestInfo request) {
        if (TaskExecutor.getInstance().isDaDisabled()) {
            return;
        }
        request.timestamp = String.valueOf(System.currentTimeMillis());
        boolean isInTK = isInTkList(request);
        if (!isInTK) {
            persist(request);

            if (isListed(request)) {
                onCapped();
            }
        }
    }

    @Override
    protected final boolean isDisabled() {
        return TaskExecutor.getInstance().isDaDisabled();
    }

    /**
     * Holds no per-instance state, so there is nothing to clear.
     */
    @Override
    public final void reset() {

    }

    @Override
    protected final void onCapped() {
        if (TaskExecutor.getInstance().isDaDisabled()) {
            return;
        }
        new UnitAction().run();
    }

    /**
     * The stored value is request.getExtra().toString(); a value still empty after build is not
     * saved, and any throw, such as from a null extra, is swallowed.
     */
    private void persist(AdRequestInfo request) {
        if (TaskExecutor.getInstance().isDaDisabled()) {
            return;
        }
        try {
            UnitRecord record = new UnitRecord();
            record.value = request.getExtra().toString();

            record.build();
            if (TextUtils.isEmpty(record.value)) {
                return;
            }
            CapStore.get(Storage.get(context)).save(record);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Example: with da cap map {"u1": [3, 5]}, unitId "u1" and sequence "5" give 5, which is
     * found, so the result is true; sequence "7" gives false. No catch wraps Integer.valueOf here,
     * so a non-numeric sequence sends NumberFormatException to the caller.
     */
    private static boolean isListed(AdRequestInfo request) {
        Map<String, List<Integer>> capMap = TaskExecutor.getInstance().getConfig()
                .getDaCapMap();
        String placementId = request.unitId;
        String sequence = request.sequence;
        if (sequence == null || sequence.isEmpty()) {
            return false;
        }
        Integer currVar = Integer.valueOf(sequence);

        if (!capMap.containsKey(placementId)) {
            return false;
        }
        List<Integer> capVarList = capMap.get(placementId);
        boolean capped = capVarList.contains(currVar);
        return capped;
    }

    /**
     * Reads the da plan map despite its name; a non-numeric sequence is caught and treated as not
     * listed.
     */
    private static boolean isInTkList(AdRequestInfo request) {
        Map<String, List<Integer>> planMap = TaskExecutor.getInstance().getConfig()
                .getDaPlanMap();
        String placementId = request.unitId;
        String sequence = request.sequence;
        try {
            if (sequence == null || sequence.isEmpty()) {
                return false;
            }
            Integer currVar = Integer.valueOf(sequence);

            if (!planMap.containsKey(placementId)) {
                return false;
            }
            List<Integer> planVarList = planMap.get(placementId);
            boolean inTK = planVarList.contains(currVar);
            return inTK;
        } catch (Throwable ignored) {
        }
        return false;
    }
}

/*
 * Runs ad tracking and configuration work on a single background thread, and holds the cap and
 * plan maps that other code reads through getConfig. init must run first: it builds the pool and
 * the Config, then queues a config refresh. Before init, the submit methods silently do nothing.
 * Each submit method checks its tk or da flag and a non-null argument, then queues a task that
 * calls CapManager and swallows any throwable. Config.refresh registers flush and loadDa as
 * callbacks with TaskScheduler.
 */
package com.anythink.core.common.scheduler;

import com.anythink.core.common.entity.AdEvent;
import com.anythink.core.common.entity.AdRequestInfo;
import com.anythink.core.common.report.scheduler.cap.CapManager;
import com.anythink.core.setting.Env;
import com.anythink.core.setting.Monitor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    public static final String TAG = "a";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * partly built instance.
     */
    private static volatile TaskExecutor instance;

    /**
     * Null until init runs; loadConfigs dereferences it without a check, so loadConfigs must only
     * be called after init.
     */
    private ExecutorService executor;

    /**
     * Static but created by the instance's init, so getConfig returns null before init has run.
     */
    private static Config config;

    /**
     * Both flags default to false; when set, the matching submit methods return early and refresh
     * skips registering that channel's callback.
     */
    private boolean tkDisabled;
    private boolean daDisabled;

    /**
     * The unlocked first check skips synchronization once the instance exists; the locked second
     * check stops two racing threads from both constructing one.
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public final boolean isTkDisabled() {
        return tkDisabled;
    }

    public final boolean isDaDisabled() {
        return daDisabled;
    }

    /**
     * Submitting before init is a silent no-op, not an error.
     */
    public final void execute(Runnable command) {
        if (executor == null) {
            return;
        }
        executor.execute(command);
    }

    public final void init() {
        // One worker and a queue capped at 200 keep tasks in submission order; with DiscardPolicy,
        // a task offered while 200 are already waiting is dropped silently instead of throwing.
        executor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(200), new ThreadFactory() {
            @Override
            public final Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "anythink_s_t_p");
                // Daemon, so pending queued work never keeps the JVM alive at exit.
                thread.setDaemon(true);
                return thread;
            }
        }, new ThreadPoolExecutor.DiscardPolicy());
        // Config is assigned before the refresh task is queued, because that task reads it on the
        // worker thread.
        config = new Config();

        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    requestConfigs();
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * A disabled tk flag, a null event or a missing executor drops the event without any trace.
     */
    public final void trackEvent(final int type, final AdEvent event) {
        if (tkDisabled) {
            return;
        }
        if (event == null) {
            return;
        }
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    CapManager.getInstance().trackEvent(type, event);
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Same gating as trackEvent, but keyed on the da flag.
     */
    public final void trackRequest(final AdRequestInfo request) {
        if (daDisabled) {
            return;
        }
        if (request == null) {
            return;
        }
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    CapManager.getInstance().trackRequest(request);
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Refreshes both channels in one task, tk first and then da, each only if enabled; a throw
     * from loadTk also skips loadDa because both share one catch.
     */
    public final void loadConfigs() {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (!tkDisabled) {
                        CapManager.getInstance().loadTk(false);
                    }
                    if (!daDisabled) {
                        CapManager.getInstance().loadDa();
                    }
                } catch (Throwable e) {
                }
            }
        });
    }

    public final void loadDa() {
        if (daDisabled) {
            return;
        }
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    CapManager.getInstance().loadDa();
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Registered as the tk callback in refresh; it makes the same loadTk(false) call as
     * loadConfigs.
     */
    public final void flush() {
        if (tkDisabled) {
            return;
        }
        if (executor == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    CapManager.getInstance().loadTk(false);
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Stops accepting tasks, waits up to 60 seconds for queued ones, then cancels the rest; on
     * interrupt it cancels at once and restores the interrupt flag so callers still see it.
     */
    private void shutdownExecutor() {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            try {
                if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Runs as the first task after init and passes false, so refresh does not also queue
     * loadConfigs; if init never ran, config is null and the resulting exception is swallowed
     * here.
     */
    public static void requestConfigs() {
        Config config = getConfig();
        try {
            config.refresh(false);
        } catch (Throwable e) {

        }
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * Inner, non-static class, so its callbacks call flush and loadDa on the owning TaskExecutor
     * and read that instance's disabled flags.
     */
    public final class Config {
        static final int ST_UNAVAILABLE = 2;
        /**
         * Each map goes from a key to the integer values that parsed sequence numbers are matched
         * against; SequenceCap keys the tk maps by position strings, and UnitCap keys the da maps
         * by unit ids.
         */
        Map<String, List<Integer>> tkCapMap = new HashMap<>();
        Map<String, List<Integer>> daCapMap = new HashMap<>();
        Map<String, List<Integer>> tkPlanMap = new HashMap<>();
        Map<String, List<Integer>> daPlanMap = new HashMap<>();

        long tkDelay;
        long daDelay;

        long tkCount;
        long daCount;

        int state;

        public final Map<String, List<Integer>> getTkCapMap() {
            return tkCapMap;
        }

        public final Map<String, List<Integer>> getDaCapMap() {
            return daCapMap;
        }

        public final Map<String, List<Integer>> getTkPlanMap() {
            return tkPlanMap;
        }

        public final Map<String, List<Integer>> getDaPlanMap() {
            return daPlanMap;
        }

        public final long getTkDelay() {
            return tkDelay;
        }

        public final long getDaDelay() {
            return daDelay;
        }

        private int getState() {
            return state;
        }

        /**
         * A null Monitor from Env.get() leaves every field untouched, state included.
         */
        private void refresh(boolean updateByTask) {
            Monitor monitor = Env.get();
            if (monitor == null) {
                return;
            }
            try {
                state = Config.ST_UNAVAILABLE;

                // an unset delay falls back to 50
                tkDelay = (tkDelay == 0) ? 50 : tkDelay;
                daDelay = (daDelay == 0) ? 50 : daDelay;

                // Only enabled channels get an entry, so with tk disabled the map holds just "da";
                // tkCount and daCount are passed as they stand and default to 0.
                Map<String, TaskScheduler.Task> callbackMap = new HashMap<>();
                if (!tkDisabled) {
                    callbackMap.put("tk", new TaskScheduler.Task(tkCount, new Runnable() {
                        @Override
                        public void run() {
                            flush();
                        }
                    }));
                }
                if (!daDisabled) {
                    callbackMap.put("da", new TaskScheduler.Task(daCount, new Runnable() {
                        @Override
                        public void run() {
                            loadDa();
                        }
                    }));
                }
                TaskScheduler.getInstance().schedule(callbackMap);

                // requestConfigs passes false, so the initial refresh only registers callbacks;
                // true also queues an immediate loadConfigs.
                if (updateByTask) {
                    loadConfigs();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Copies every entry of from into to, overwriting keys present in both; a null from leaves to
     * unchanged.
     */
    private static void mergeMaps(Map<String, List<Integer>> to, Map<String, List<Integer>> from) {
        if (from == null) {
            return;
        }
        to.putAll(from);
    }
}

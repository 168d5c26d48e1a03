// Stand-in for the Paper server (see README.md): its scheduler, counted in ticks of the main thread.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.scheduler.BukkitTask;

/**
 * Sync tasks run on the thread that calls tick(); async ones on worker threads, timed by the same
 * tick count. A task that throws is printed and the server goes on.
 */
public final class TickLoop {
    private static final PriorityQueue<Task> queue = new PriorityQueue<>(
            Comparator.comparingLong((Task task) -> task.due).thenComparingLong(task -> task.order));
    private static final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Server worker");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static long currentTick;
    private static long scheduled;

    private TickLoop() {
    }

    /**
     * A delay under 1 runs the task on the next tick; a period of 0 runs it once.
     */
    public static synchronized BukkitTask schedule(Runnable body, long delay, long period, boolean async) {
        Task task = new Task(body, period, async);
        enqueue(task, Math.max(1, delay));
        return task;
    }

    private static void enqueue(Task task, long delay) {
        task.due = currentTick + delay;
        task.order = scheduled++;
        queue.add(task);
    }

    /**
     * Advances one tick: runs the sync tasks due and hands the async ones to the workers.
     */
    public static void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (TickLoop.class) {
            currentTick++;
            while (!queue.isEmpty() && queue.peek().due <= currentTick) {
                Task task = queue.poll();
                due.add(task);
                if (task.period > 0) {
                    enqueue(task, task.period);
                }
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            if (task.async) {
                inFlight.incrementAndGet();
                workers.execute(() -> {
                    try {
                        task.run();
                    } finally {
                        inFlight.decrementAndGet();
                    }
                });
            } else {
                task.run();
            }
        }
    }

    /**
     * Idle: no async task in flight and no task due within the next tick.
     */
    public static synchronized boolean isIdle() {
        return inFlight.get() == 0 && (queue.isEmpty() || queue.peek().due > currentTick + 1);
    }

    /**
     * Drops every task, for a server that starts anew.
     */
    public static synchronized void reset() {
        queue.clear();
        currentTick = 0;
    }

    private static final class Task implements BukkitTask {
        private final Runnable body;
        private final long period;
        private final boolean async;
        private volatile boolean cancelled;
        private long due;
        private long order;

        private Task(Runnable body, long period, boolean async) {
            this.body = body;
            this.period = period;
            this.async = async;
        }

        private void run() {
            try {
                body.run();
            } catch (Throwable e) {
                System.err.println("A scheduled task threw:");
                e.printStackTrace();
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            synchronized (TickLoop.class) {
                queue.remove(this);
            }
        }
    }
}

// Stand-in for the Paper server API (see README.md): a task for the server's scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.TickLoop;

/**
 * Delays and periods are in ticks of 50 ms; a period under 1 counts as 1.
 */
public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized void cancel() {
        task.cancel();
    }

    public synchronized BukkitTask runTask(Plugin plugin) {
        return task = TickLoop.schedule(this, 0, 0, false);
    }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
        return task = TickLoop.schedule(this, 0, 0, true);
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = TickLoop.schedule(this, delay, Math.max(1, period), false);
    }

    public synchronized BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        return task = TickLoop.schedule(this, delay, Math.max(1, period), true);
    }
}

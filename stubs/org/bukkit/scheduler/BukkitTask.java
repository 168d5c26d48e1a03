// Stand-in for the Paper server API (see README.md): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}

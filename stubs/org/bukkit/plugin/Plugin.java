// Stand-in for the Paper server API (see README.md): a plug-in, as the scheduler knows it.
package org.bukkit.plugin;

public interface Plugin {
}

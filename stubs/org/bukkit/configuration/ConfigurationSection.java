// Stand-in for the Paper server API (see README.md): a section of a configuration, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
    /**
     * The section's own key; the root's is empty.
     */
    String getName();

    Set<String> getKeys(boolean deep);

    Map<String, Object> getValues(boolean deep);

    boolean contains(String path);

    /**
     * A null value removes the path.
     */
    void set(String path, Object value);

    ConfigurationSection getConfigurationSection(String path);

    List<String> getStringList(String path);

    int getInt(String path);

    String getString(String path);
}

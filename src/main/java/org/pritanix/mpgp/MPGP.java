/*
 * Plugin entry point. On enable it writes the default config if none exists, sets up the static
 * config holder, wires the mpgp command executor and tab completer, then calls
 * AutoRefill.timing().
 */
package org.pritanix.mpgp;

import org.bukkit.plugin.java.JavaPlugin;
import org.pritanix.mpgp.command.AdminCommandManager;
import org.pritanix.mpgp.config.ConfigManager;
import org.pritanix.mpgp.event.AutoRefill;

public class MPGP extends JavaPlugin {

    private ConfigManager configManager;
    @Override
    public void onEnable(){

        saveDefaultConfig();

        // Fills ConfigManager's static plugin and config fields, which its static methods read.
        configManager = new ConfigManager(this);
        getCommand("mpgp").setExecutor(new AdminCommandManager());
        getCommand("mpgp").setTabCompleter(new AdminCommandManager());
        AutoRefill.timing();
    }

    public ConfigManager getConfigManager(){
        return configManager;
    }

}

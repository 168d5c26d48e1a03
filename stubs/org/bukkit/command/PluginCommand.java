// Stand-in for the Paper server API (see README.md): a command that a plug-in declares in plugin.yml.
package org.bukkit.command;

import java.util.List;

import net.kyori.adventure.text.Component;

public final class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /**
     * Runs the executor as the server does: false sends the usage from plugin.yml, and an
     * exception sends the internal error message and goes to the console.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success;
        try {
            success = executor.onCommand(sender, this, label, args);
        } catch (Throwable e) {
            sender.sendMessage(Component.text("An internal error occurred while attempting to perform this command"));
            new IllegalStateException("Unhandled exception executing '" + label + "'", e).printStackTrace();
            return false;
        }
        if (!success) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(Component.text(line));
            }
        }
        return success;
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, label, args);
    }
}

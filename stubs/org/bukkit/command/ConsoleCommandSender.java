// Stand-in for the Paper server API (see README.md): the server console, which has every permission.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}

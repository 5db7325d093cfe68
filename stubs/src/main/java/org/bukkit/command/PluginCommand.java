// Stand-in for the Minecraft server (no reachable registry serves one): a command that plugin.yml names, run by its executor.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        // Without an executor nothing runs; Bukkit would call the owning plugin.
        if (executor != null) {
            executor.onCommand(sender, this, label, args);
        }
    }
}

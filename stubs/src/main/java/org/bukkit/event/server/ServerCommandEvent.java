// Stand-in for the Paper API: a console line, before the server runs it.
package org.bukkit.event.server;

import org.bukkit.event.CancellableEvent;

public class ServerCommandEvent extends CancellableEvent {
    private final String command;

    /**
     * The command is fixed here; Paper's setCommand lets handlers replace it.
     */
    public ServerCommandEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}

/*
 * An immutable flag; it does not extend BaseEvent, so it carries no type.
 */
package com.obtavio.basic.eventbus;

/**
 * Asks every BaseActivity to finish when exit is true.
 */
public class ExitAppEvent {
    private boolean exit;

    public ExitAppEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}

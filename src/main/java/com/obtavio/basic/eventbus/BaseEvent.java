/*
 * Each subclass returns one fixed type; the two constants are the values the error and data events
 * give.
 */
package com.obtavio.basic.eventbus;

/**
 * Base of the events on the bus. The type tells BaseActivity and BaseFragment how to route it:
 * 101 for an error, 102 for data.
 */
public abstract class BaseEvent {
    public static final int TYPE_ERROR = 101;
    public static final int TYPE_DATA = 102;

    public abstract int getType();
}

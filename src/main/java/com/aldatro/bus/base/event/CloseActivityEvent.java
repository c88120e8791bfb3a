package com.aldatro.bus.base.event;

/**
 * Posted to close the login screens.
 */
public class CloseActivityEvent {
}

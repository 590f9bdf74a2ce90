// EventBus message: stop every running automation.
package com.seldato.uservoice.Bean;

/**
 * Has no fields; the event's type alone carries the message.
 */
public class StopAllAutoBean {
}

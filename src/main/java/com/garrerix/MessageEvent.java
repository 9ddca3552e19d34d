/*
 * Carries one boolean on the event bus, posted by MyReceiver with the badge flag.
 */
package com.garrerix;

public class MessageEvent {
    public  boolean message;
    public MessageEvent(boolean message){
        this.message = message;
    }
}

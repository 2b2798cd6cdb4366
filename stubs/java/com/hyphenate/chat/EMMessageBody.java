/*
 * Stand-in for the instant-messaging SDK (com.hyphenate), which no registry serves: a message's body.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}

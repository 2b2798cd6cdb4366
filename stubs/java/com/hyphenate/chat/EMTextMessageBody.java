/*
 * Stand-in for the instant-messaging SDK (com.hyphenate), which no registry serves: a text body.
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

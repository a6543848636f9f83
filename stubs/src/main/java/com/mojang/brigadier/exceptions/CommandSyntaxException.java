// Stand-in for Brigadier's CommandSyntaxException: a command error with its message and input.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;

    public CommandSyntaxException(Message message, String input) {
        // Keeps no stack trace, and getMessage gives no input context; Brigadier gives both by
        // default.
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
    }

    public Message getRawMessage() {
        return message;
    }

    public String getInput() {
        return input;
    }
}

// Stand-in for Brigadier's ArgumentBuilder: requirement and body of a node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

/**
 * Unlike Brigadier's ArgumentBuilder, this stub has no then, redirect or build methods and no
 * getters, and keeps requirement and command as protected rather than private fields.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected Predicate<S> requirement = source -> true;
    protected Command<S> command;

    protected abstract T getThis();

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }
}

// Stand-in for Brigadier's LiteralCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

/**
 * Holds no children, unlike Brigadier's node.
 */
public record LiteralCommandNode<S>(String getLiteral, Predicate<S> getRequirement, Command<S> getCommand) {
}

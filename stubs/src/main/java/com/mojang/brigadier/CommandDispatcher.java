// Stand-in for Brigadier's CommandDispatcher: root literals with a requirement and a body.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    public static Message unknownCommand = () -> "Unknown command";
    private final Map<String, LiteralCommandNode<S>> roots = new LinkedHashMap<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        roots.put(node.getLiteral(), node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Runs only an input equal to a root literal after trimming; Brigadier also parses
        // arguments and child nodes.
        LiteralCommandNode<S> node = roots.get(input.trim());
        if (node == null || !node.getRequirement().test(source) || node.getCommand() == null) {
            throw new CommandSyntaxException(unknownCommand, input);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}

// Stand-in for Brigadier's Message: a text.
package com.mojang.brigadier;

public interface Message {
    String getString();
}

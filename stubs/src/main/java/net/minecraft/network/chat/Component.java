// Stand-in for Minecraft's Component: a text whose plain string is read.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}

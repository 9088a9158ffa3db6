// Stand-in for Forge's EventPriority (net.minecraftforge.eventbus.api): listener order, first to last.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}

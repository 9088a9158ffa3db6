// Stand-in for Forge's FMLModContainer (net.minecraftforge.fml.javafmlmod): a Java mod and its own mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;

public class FMLModContainer extends ModContainer {
    private final IEventBus eventBus;

    public FMLModContainer(IEventBus eventBus) {
        this.eventBus = eventBus;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }
}

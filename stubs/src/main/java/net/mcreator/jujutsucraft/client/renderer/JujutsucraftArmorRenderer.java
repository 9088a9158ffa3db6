// Stand-in for JujutsuCraft's Gecko armor renderers (one for all its Gecko armor).
package net.mcreator.jujutsucraft.client.renderer;

import net.mcreator.jujutsucraft.item.GeoArmorItem;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class JujutsucraftArmorRenderer extends GeoArmorRenderer<GeoArmorItem> {
    public JujutsucraftArmorRenderer() {
        super(new GeoArmorItem.Model());
    }
}

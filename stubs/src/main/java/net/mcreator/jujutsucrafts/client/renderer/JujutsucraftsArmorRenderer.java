// Stand-in for the JujutsuCraft addon's Gecko armor renderers (one for all its armor).
package net.mcreator.jujutsucrafts.client.renderer;

import net.mcreator.jujutsucraft.item.GeoArmorItem;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class JujutsucraftsArmorRenderer extends GeoArmorRenderer<GeoArmorItem> {
    public JujutsucraftsArmorRenderer() {
        super(new GeoArmorItem.Model());
    }
}

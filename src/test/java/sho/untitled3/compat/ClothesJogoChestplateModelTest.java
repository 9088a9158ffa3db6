/*
 * Loads the host and builds a baby and an adult jogo wearer. For each, it asks Forge's
 * getArmorModel for the chest model of clothes_jogo_chestplate. The default HumanoidModel passed
 * in has three part rotations set and its f_102610_ flag set opposite to the wearer's baby flag.
 * The result must be a plain HumanoidModel whose f_102610_ equals the wearer's flag and whose
 * three rotations match the default model.
 */
package sho.untitled3.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.host.ForgeHost;

/** Job 29: the Jogo chestplate's armor model carries the default model's pose and the wearer's baby flag. */
class ClothesJogoChestplateModelTest {
    @Test
    void jogoChestplateModelTakesWearerPose() {
        ForgeHost.load();
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("jujutsucraft:clothes_jogo_chestplate")));
        for (boolean baby : new boolean[]{true, false}) {
            LivingEntity wearer = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse("jujutsucraft:jogo"))
                    .m_20615_(new ClientLevel());
            // Both flag values are covered, so an answer copied from the pose model fails in one
            // of the two rounds.
            wearer.baby = baby;
            HumanoidModel<LivingEntity> pose = new HumanoidModel<>(HumanoidModel.createRoot());
            // Set opposite to the wearer, so the check below shows whether the flag came from the
            // wearer or from the pose model.
            pose.f_102610_ = !baby;
            pose.f_102810_.f_104204_ = 0.3f;
            pose.f_102811_.f_104203_ = -1.2f;
            pose.f_102808_.f_104205_ = 0.7f;

            Model model = ForgeHooksClient.getArmorModel(wearer, stack, EquipmentSlot.CHEST, pose);
            // An exact class check, so a subclass of HumanoidModel would fail.
            assertEquals(HumanoidModel.class, model.getClass());
            HumanoidModel<?> armor = (HumanoidModel<?>) model;
            assertEquals(baby, armor.f_102610_);
            assertEquals(0.3f, armor.f_102810_.f_104204_);
            assertEquals(-1.2f, armor.f_102811_.f_104203_);
            assertEquals(0.7f, armor.f_102808_.f_104205_);
        }
    }
}

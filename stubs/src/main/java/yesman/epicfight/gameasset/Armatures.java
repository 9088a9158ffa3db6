// Stand-in for Epic Fight's Armatures: the biped armature (joint ids as Epic Fight numbers them).
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;

public class Armatures {
    public static final AssetAccessor<Armature> BIPED = new AssetAccessor<>() {
        private final Armature armature = newBiped();

        @Override
        public Armature get() {
            return this.armature;
        }

        @Override
        public ResourceLocation registryName() {
            return ResourceLocation.fromNamespaceAndPath("epicfight", "entity/biped");
        }
    };

    /**
     * Built in code with twenty joints, each id its array index; Epic Fight instead loads the
     * biped armature from an asset file.
     */
    public static Armature newBiped() {
        String[] n = {"Root", "Thigh_R", "Leg_R", "Knee_R", "Thigh_L", "Leg_L", "Knee_L", "Torso", "Chest", "Head",
                "Shoulder_R", "Arm_R", "Hand_R", "Elbow_R", "Tool_R", "Shoulder_L", "Arm_L", "Hand_L", "Elbow_L", "Tool_L"};
        Joint[] j = new Joint[n.length];
        for (int i = 0; i < n.length; i++) {
            j[i] = new Joint(n[i], i);
        }
        j[0].addSubJoints(j[1], j[4], j[7]);
        j[1].addSubJoints(j[2]);
        j[2].addSubJoints(j[3]);
        j[4].addSubJoints(j[5]);
        j[5].addSubJoints(j[6]);
        j[7].addSubJoints(j[8]);
        j[8].addSubJoints(j[9], j[10], j[15]);
        j[10].addSubJoints(j[11]);
        j[11].addSubJoints(j[12], j[13]);
        j[12].addSubJoints(j[14]);
        j[15].addSubJoints(j[16]);
        j[16].addSubJoints(j[17], j[18]);
        j[17].addSubJoints(j[19]);
        return new Armature(j[0], n.length);
    }
}

// Stand-in for Epic Fight's Armature: a joint tree with one pose matrix per joint id.
package yesman.epicfight.api.model;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    public final Joint rootJoint;
    private final OpenMatrix4f[] poses;

    public Armature(Joint rootJoint, int jointCount) {
        this.rootJoint = rootJoint;
        this.poses = new OpenMatrix4f[jointCount];
        for (int i = 0; i < jointCount; i++) {
            this.poses[i] = new OpenMatrix4f();
        }
    }

    public OpenMatrix4f[] getPoseMatrices() {
        return this.poses;
    }

    public Joint searchJointByName(String name) {
        return search(this.rootJoint, name);
    }

    private static Joint search(Joint joint, String name) {
        if (joint.getName().equals(name)) {
            return joint;
        }
        for (Joint sub : joint.getSubJoints()) {
            Joint found = search(sub, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

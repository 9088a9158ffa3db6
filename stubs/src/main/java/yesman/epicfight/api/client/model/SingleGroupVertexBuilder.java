// Stand-in for Epic Fight's SingleGroupVertexBuilder: one mesh vertex with its joint ids and weights.
package yesman.epicfight.api.client.model;

import yesman.epicfight.api.utils.math.Vec3f;

public class SingleGroupVertexBuilder {
    private Vec3f position;
    private Vec3f effectiveJointIDs;
    private Vec3f effectiveJointWeights;
    private int effectiveJointNumber;

    public SingleGroupVertexBuilder setPosition(Vec3f position) {
        this.position = position;
        return this;
    }

    public SingleGroupVertexBuilder setEffectiveJointIDs(Vec3f effectiveJointIDs) {
        this.effectiveJointIDs = effectiveJointIDs;
        return this;
    }

    public SingleGroupVertexBuilder setEffectiveJointWeights(Vec3f effectiveJointWeights) {
        this.effectiveJointWeights = effectiveJointWeights;
        return this;
    }

    public SingleGroupVertexBuilder setEffectiveJointNumber(int effectiveJointNumber) {
        this.effectiveJointNumber = effectiveJointNumber;
        return this;
    }

    public Vec3f getEffectiveJointIDs() {
        return this.effectiveJointIDs;
    }

    public Vec3f getEffectiveJointWeights() {
        return this.effectiveJointWeights;
    }

    public int getEffectiveJointNumber() {
        return this.effectiveJointNumber;
    }
}

// Stand-in for Mojang's PoseStack: a stack of JOML transform matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }

    public void pushPose() { stack.push(new Matrix4f(stack.peek())); }
    public void popPose() { stack.pop(); }
    public void translate(double x, double y, double z) { stack.peek().translate((float) x, (float) y, (float) z); }
    public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }
    public void scale(float x, float y, float z) { stack.peek().scale(x, y, z); }
    public void mulPose(Quaternionf q) { stack.peek().rotate(q); }
    /**
     * Returns the bare matrix here; Minecraft's last() returns a Pose holding both the pose and
     * normal matrices.
     */
    public Matrix4f last() { return stack.peek(); }
    public boolean clear() { return stack.size() == 1; }

    /** Transforms a point by the current matrix. */
    public Vector3f apply(float x, float y, float z) { return stack.peek().transformPosition(new Vector3f(x, y, z)); }
}

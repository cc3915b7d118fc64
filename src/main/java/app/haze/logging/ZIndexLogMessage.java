/*
 * Builds the log line for a compound z-index update from the upstream value, the node's own
 * z-index and the resulting sum.
 */
package app.haze.logging;

import dev.chrisbanes.haze.HazeSourceNode;

import kotlin.jvm.functions.Function0;

public final class ZIndexLogMessage implements Function0 {
  public final Float upstreamZIndex;
  public final HazeSourceNode node;
  public final float zIndex;

  public ZIndexLogMessage(Float upstreamZIndex, HazeSourceNode hazeSourceNode, float zIndex) {
    this.upstreamZIndex = upstreamZIndex;
    this.node = hazeSourceNode;
    this.zIndex = zIndex;
  }

  @Override
  public final Object invoke() {
    // The node's own z-index is read when the message is rendered, while the other two values were
    // fixed when it was built.
    float nodeZIndex = this.node.getZIndex();
    return "updateCompoundZIndex(). Upstream="
        + this.upstreamZIndex
        + ", zIndex="
        + nodeZIndex
        + ". Resulting compound="
        + this.zIndex;
  }
}

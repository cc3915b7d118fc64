/*
 * Builds a log line, evaluated only when invoke runs, that compares a list held by an effect node
 * with a new list. Kind 0 reports background areas, and every other kind reports tints read
 * through the node's getter.
 */
package app.haze.logging;

import dev.chrisbanes.haze.HazeEffectNode;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class HazeListChangeMessage implements Function0 {

  public final int kind;
  public final HazeEffectNode node;
  public final List values;

  public HazeListChangeMessage(HazeEffectNode hazeEffectNode, List list, int kind) {
    this.kind = kind;
    this.node = hazeEffectNode;
    this.values = list;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return "backgroundAreas changed. Current "
            + this.node.areas
            + ". New: "
            + this.values;
      default:
        return "tints changed. Current: "
            + this.node.getTints()
            + ". New: "
            + this.values;
    }
  }
}

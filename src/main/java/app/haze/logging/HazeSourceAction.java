/*
 * Holds a source node and a kind, and on invoke either returns a lifecycle log line about the
 * node's area or recomputes its compound z-index. The compound path reads the value provided by
 * enclosing nodes and adds the node's own z-index. It then logs the result, provides it to the
 * nodes below and stores it on the area.
 */
package app.haze.logging;

import androidx.compose.ui.modifier.ProvidableModifierLocal;

import dev.chrisbanes.haze.HazeEffectNodeKt;
import dev.chrisbanes.haze.HazeSourceNode;
import dev.chrisbanes.haze.Log_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HazeSourceAction implements Function0 {

  public final int kind;
  public final HazeSourceNode node;

  public HazeSourceAction(HazeSourceNode hazeSourceNode, int kind) {
    this.kind = kind;
    this.node = hazeSourceNode;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        return "onAttach. Adding HazeArea: " + this.node.area;
      case 1:
        return "onReset. Resetting HazeArea: " + this.node.area;
      case 2:
        return "onDetach. Removing HazeArea: " + this.node.area;
      default:
        // Adds this node's z-index to the upstream one and publishes the compound value.
        HazeSourceNode hazeSourceNode = this.node;
        hazeSourceNode.getClass();
        ProvidableModifierLocal providableModifierLocal =
            HazeEffectNodeKt.ModifierLocalCurrentHazeZIndex;
        // When no upstream value is provided the sum starts from 0. Example: upstream 2.0 and an
        // own z-index of 1.5 give 3.5.
        Float upstream = (Float) hazeSourceNode.getCurrent(providableModifierLocal);
        float upstreamZIndex = upstream != null ? upstream.floatValue() : 0.0f;
        float compoundZIndex =
            hazeSourceNode.getZIndex() + upstreamZIndex;
        Log_androidKt.log("HazeSource", new ZIndexLogMessage(upstream, hazeSourceNode, compoundZIndex));
        hazeSourceNode.provide(providableModifierLocal, compoundZIndex);
        hazeSourceNode.area.setZIndex(compoundZIndex);
        return Unit.INSTANCE;
    }
  }
}

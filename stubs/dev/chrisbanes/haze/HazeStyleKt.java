// Stand-in for Haze (Compose blur effects), not served for the JVM: only the members this project calls.
package dev.chrisbanes.haze;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;

public final class HazeStyleKt {
  /** The haze style in effect; unset by default. */
  public static final DynamicProvidableCompositionLocal<HazeStyle> LocalHazeStyle =
      (DynamicProvidableCompositionLocal<HazeStyle>)
          CompositionLocalKt.compositionLocalOf(SnapshotStateKt.structuralEqualityPolicy(), () -> HazeStyle.Unspecified);

  private HazeStyleKt() {}
}

/*
 * Supplies default and initial values for locals, caches, serializers and the app theme, picked by
 * the integer kind given at construction. invoke is a plain switch. Some kinds return fixed log
 * strings, and others build a new object on every call: LRU caches of capacity 10 or 3, a mutable
 * state, an enum serializer or a full dark color set. Kinds 24 to 28 return shared static theme
 * values, while kinds 10 to 14, 16 to 20 and any kind above 28 return Unit. Because the building
 * kinds allocate afresh each time, a caller that needs one shared value must keep the result
 * itself.
 */
package app.haze.logging;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.DynamicProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.modifier.ProvidableModifierLocal;

import com.prinelio.core.model.remote.push.DataAction;
import com.prinelio.core.model.remote.push.NotificationGeofenceType;
import com.prinelio.core.model.remote.push.PushPayload;
import com.prinelio.core.platform.LogLevel;
import com.prinelio.core.platform.ui.theme.ColorKt;
import com.prinelio.core.platform.ui.theme.ColorKtKt;
import com.prinelio.core.platform.ui.theme.ConnectColors;
import com.prinelio.core.platform.ui.theme.DimensionKt;
import com.prinelio.core.platform.ui.theme.ExtendedColorScheme;
import com.prinelio.core.platform.ui.theme.ShapeKt;
import com.prinelio.core.platform.ui.theme.TypographyKt;

import dev.chrisbanes.haze.HazeEffectNodeKt;
import dev.chrisbanes.haze.HazeStyle;
import dev.chrisbanes.haze.HazeStyleKt;
import dev.chrisbanes.haze.RenderEffect_androidKt;
import dev.chrisbanes.haze.SimpleLruCache;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.EnumsKt;

// Each kind selects one of several unrelated default-value suppliers.
public final class HazeDefaultsProvider implements Function0 {

  public final int kind;

  /**
   * The kind is fixed for the life of the instance, and invoke reads no other state.
   */
  public HazeDefaultsProvider(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return "-> HazeChild. end draw()";
      case 1: {
        ProvidableModifierLocal providableModifierLocal =
            HazeEffectNodeKt.ModifierLocalCurrentHazeZIndex;
        return null;
      }
      case 2: {
        ProvidableModifierLocal providableModifierLocal =
            HazeEffectNodeKt.ModifierLocalCurrentHazeZIndex;
        // A new cache of capacity 10 on each call, so two invocations never share entries.
        return new SimpleLruCache(10);
      }
      case 3:
        return "start draw()";
      case 4:
        return "end draw()";
      case 5: {
        DynamicProvidableCompositionLocal dynamicProvidableCompositionLocal =
            HazeStyleKt.LocalHazeStyle;
        return HazeStyle.Unspecified;
      }
      case 6: {
        Lazy renderEffects = RenderEffect_androidKt.renderEffectCache;
        // Capacity 3 here, and again a fresh cache per call.
        return new SimpleLruCache(3);
      }
      case 7:
        return DataAction.create();
      case 8:
        return NotificationGeofenceType.create();
      case 9:
        return PushPayload.create();
      case 10:
        return Unit.INSTANCE;
      case 11:
        return Unit.INSTANCE;
      case 12:
        return Unit.INSTANCE;
      case 13:
        return Unit.INSTANCE;
      case 14:
        return Unit.INSTANCE;
      case 15:
        // Serializer for LogLevel, built from all of its constants and keyed by the fully
        // qualified name given here.
        return EnumsKt.createSimpleEnumSerializer(
            "com.prinelio.core.platform.LogLevel", LogLevel.values());
      case 16:
        return Unit.INSTANCE;
      case 17:
        return Unit.INSTANCE;
      case 18:
        return Unit.INSTANCE;
      case 19:
        return Unit.INSTANCE;
      case 20:
        return Unit.INSTANCE;
      case 21:
        // A snapshot state starting at true; with structural equality, writing an equal value is
        // not seen as a change.
        return SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());
      case 22: {
        Lazy colorSet = ColorKtKt.getLazyColorSet();
        // White built from a packed 32-bit ARGB value with every channel at 0xFF.
        long white = androidx.compose.ui.graphics.ColorKt.Color(0xFFFFFFFFL);
        long DarkLavender = ColorKt.DarkLavender;
        // Derives a variant of DarkLavender with factor 0.55, which fills one slot of the dark
        // scheme below.
        long DarkLavenderMuted = ComposeValues.colorCopy(DarkLavender, 0.55f);
        // Outline color from 8-bit components red 49, green 48, blue 51 and alpha 255.
        long DarkOutlineColor = androidx.compose.ui.graphics.ColorKt.Color(49, 48, 51, 255);
        long darkPurple = ColorKt.DarkPurple;
        long mint = ColorKt.Mint;
        long gray = ColorKt.Slate;
        long cyan = ColorKt.Blue;
        long lightCyan = ColorKt.Teal;
        long orange = ColorKt.Sand;
        // The arguments are purely positional, so their order must match darkColorScheme's
        // parameter order, and swapping two entries would silently recolor the matching roles.
        ColorScheme colorScheme =
            ComposeValues.darkColorScheme(
                darkPurple,
                white,
                mint,
                ColorKt.Slate,
                DarkOutlineColor,
                cyan,
                white,
                mint,
                gray,
                lightCyan,
                white,
                mint,
                gray,
                white,
                gray,
                white,
                gray,
                mint,
                DarkLavenderMuted,
                white,
                gray,
                white,
                orange,
                white,
                mint,
                ColorKt.Slate,
                ColorKt.BrandOverlay,
                -201326592);
        // Two variants of white, with factors 0.19 and 0.22, that fill slots of the extended
        // scheme.
        long whiteTranslucent =
            ComposeValues.colorCopy(white, 0.19f);
        long DarkInactiveTabColor =
            ComposeValues.colorCopy(white, 0.22f);
        long Transparent = androidx.compose.ui.graphics.ColorKt.Color(0);
        long DarkForestGreen = ColorKt.ForestGreen;
        long DarkSkyTeal = ColorKt.Sky;
        long DarkNavy = ColorKt.Navy;
        long DarkEpisodeBackground = ColorKt.Rose;
        // Like the call above, this long argument list is matched to extendedColorScheme's
        // parameters by position alone.
        ExtendedColorScheme extendedColorScheme =
            ColorKt.extendedColorScheme(
                DarkLavender,
                DarkForestGreen,
                white,
                DarkSkyTeal,
                darkPurple,
                white,
                white,
                gray,
                darkPurple,
                DarkSkyTeal,
                white,
                DarkNavy,
                white,
                mint,
                darkPurple,
                white,
                gray,
                darkPurple,
                white,
                darkPurple,
                DarkForestGreen,
                orange,
                darkPurple,
                darkPurple,
                darkPurple,
                white,
                darkPurple,
                white,
                darkPurple,
                white,
                darkPurple,
                DarkEpisodeBackground,
                darkPurple,
                white,
                whiteTranslucent,
                white,
                darkPurple,
                white,
                DarkInactiveTabColor,
                white,
                darkPurple,
                white,
                darkPurple,
                white,
                Transparent,
                darkPurple,
                orange,
                darkPurple,
                orange,
                darkPurple,
                orange,
                darkPurple,
                mint,
                darkPurple,
                gray);

        // Pairs the Material scheme with the extended one; each call to kind 22 allocates both
        // again.
        return new ConnectColors(colorScheme, extendedColorScheme);
      }
      case 23: {
        Lazy colorSet = ColorKtKt.getLazyColorSet();
        // Returns the color set held by a Kotlin Lazy, so it is built on the first getValue and
        // the same instance is returned after that.
        return (ConnectColors) colorSet.getValue();
      }
      case 24:
        // Kinds 24 to 28 hand back the theme modules' static instances themselves, not copies.
        return DimensionKt.sizes;
      case 25:
        return DimensionKt.spacings;
      case 26:
        return DimensionKt.elevations;
      case 27:
        return ShapeKt.shapes;
      case 28:
        return TypographyKt.typography;
      default:
        return Unit.INSTANCE;
    }
  }
}

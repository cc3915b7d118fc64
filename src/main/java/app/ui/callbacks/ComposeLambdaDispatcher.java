/*
 * Bundles the values one composable call needs so that the call can be run again later as a
 * two-argument function of a Composer and a flags value. A single class covers 29 composable
 * calls. Kinds 0 to 27 each have their own case, and every other value falls to the default. The
 * three Object slots are cast to the chosen composable's parameter types only when invoke runs.
 * Each constructor only stores the five values, in whatever parameter order suits the caller, and
 * nothing changes them afterwards. Every branch of invoke returns Unit.
 */
package app.ui.callbacks;

import buttons.ButtonCallback;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.google.android.gms.maps.model.LatLng;
import com.prinelio.core.model.db.brand.Media;
import com.prinelio.core.model.db.dashboard.LinkListCardAction;
import com.prinelio.core.model.db.environment.Environment;
import com.prinelio.core.model.local.dashboard.DashboardCardData;
import com.prinelio.core.model.local.map.Point;
import com.prinelio.core.model.local.physician.PhysicianSearchResult;
import com.prinelio.core.model.local.push.PushTokenState;
import com.prinelio.core.ui.about.AboutFragment;
import com.prinelio.core.ui.care.map.CareMapPaneKt;
import com.prinelio.core.ui.care.map.CareMapViewModel;
import com.prinelio.core.ui.dashboard.cards.care.CareMapDashboardCardKt;
import com.prinelio.core.ui.dashboard.cards.care.MapAndImageDashboardCardKt;
import com.prinelio.core.ui.dashboard.cards.linklist.EHRDashboardCardKt;
import com.prinelio.core.ui.dashboard.cards.linklist.LinkListTwoLinksDashboardCardKt;
import com.prinelio.core.ui.dashboard.cards.linklist.LinkListUnlimitedDashboardCardKt;
import com.prinelio.core.ui.dashboard.cards.saved.SavedProvidersDashboardCardKt;
import com.prinelio.core.ui.debug.data.ChangeDataHomePaneKt;
import com.prinelio.core.ui.debug.data.ChangeDataViewModel;
import com.prinelio.core.ui.debug.location.IndoorXYPickerPaneKt;
import com.prinelio.core.ui.media.MediaFragmentKt;
import com.prinelio.core.ui.navbar.NavBarFragmentKt;
import com.prinelio.core.ui.parking.spot.ParkingUnavailableDialog;
import com.prinelio.core.ui.parking.spot.SpotParkingFragmentKt;
import com.prinelio.core.ui.providers.detail.ProviderDetailPaneKt;
import com.prinelio.core.ui.providers.search.ProviderSearchPaneKt;
import com.prinelio.core.ui.widget.PinchToZoomKt;
import com.prinelio.core.ui.widget.button.ButtonBarKt;
import com.prinelio.core.ui.widget.button.DetailButton;
import com.prinelio.core.ui.widget.debug.DebugComposablesKt;
import com.prinelio.core.ui.widget.map.CoordinateChooserKt;

import java.util.List;

import parking.ParkingSpotGroup;
import parking.ParkingSpotItem;
import v2.PlayerPosition;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

/**
 * Implements the raw Function2 type, so invoke takes and returns Object and all type checking
 * happens through the casts inside the switch.
 */
public final class ComposeLambdaDispatcher implements Function2 {
    /**
     * Selects the switch branch. Values 0 to 27 each have their own case. Any other value, such as
     * 28 or a negative number, reaches the default branch, which draws MediaGallery.
     */
    public final int kind;
    /**
     * receiver, argument and callback are positional slots, not fixed roles. Kind 7 keeps the
     * AboutFragment in argument, kinds 12 and 27 keep a String in callback, and kind 24 keeps an
     * Environment in receiver.
     */
    public final Object receiver;
    public final Object argument;
    public final Object callback;
    /**
     * Changed-bit mask stored at construction. invoke sets its lowest bit and passes it through
     * updateChangedFlags rather than using the flags it is called with.
     */
    public final int changedFlags;

    /**
     * Stores the values as given and checks nothing. A value of the wrong type for its kind fails
     * with ClassCastException only when invoke casts it, while null passes every cast.
     */
    public ComposeLambdaDispatcher(Object receiver, Object argument, Object callback, int changedFlags, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    // The boolean only selects this overload, which takes the callback before the argument.
    public ComposeLambdaDispatcher(Object receiver, Object callback, Object argument, int changedFlags, int kind,
                                   boolean marker) {
        this.kind = kind;
        this.receiver = receiver;
        this.callback = callback;
        this.argument = argument;
        this.changedFlags = changedFlags;
    }

    /**
     * Fills the same fields as the first constructor, with argument first. The Function parameter
     * type only limits what can be passed as the callback.
     */
    public ComposeLambdaDispatcher(Object argument, Object receiver, Function callback, int changedFlags, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.receiver = receiver;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes kind at 21, the DebugTextRow branch. That branch reads argument and callback as its
     * two Strings and receiver as the Modifier.Companion.
     */
    public ComposeLambdaDispatcher(String argument, String callback, Modifier.Companion receiver, int changedFlags) {
        this.kind = 21;
        this.argument = argument;
        this.callback = callback;
        this.receiver = receiver;
        this.changedFlags = changedFlags;
    }

    // Restarts the composable selected by kind with the captured values.
    @Override
    public Object invoke(Object composer, Object changedValue) {
        // Bit 0 is set on the stored flags before the runtime's updateChangedFlags adjusts them;
        // for example, stored flags of 6 go in as 7. The result is passed to whichever composable
        // the switch picks.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // Each branch casts the three slots into its target's own parameter order, which differs
        // by kind. It then passes the Composer from invoke's first argument along with the
        // adjusted flags.
        switch (kind) {
            case 0:
                NavBarFragmentKt.NavBarTabs(
                        (Modifier.Companion) receiver,
                        (List) argument,
                        (Function1) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // Kinds 1 and 7 call member composables, so one slot holds the instance: receiver
            // holds the dialog here, and argument holds the fragment in kind 7.
            case 1:
                ((ParkingUnavailableDialog) receiver).DialogContent(
                        (String) argument,
                        (Function0) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 2:
                SpotParkingFragmentKt.SpotParkingButton(
                        (Modifier) receiver,
                        (String) argument,
                        (Function0) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 3:
                SpotParkingFragmentKt.ParkingSpotGroupRow(
                        (Modifier.Companion) receiver,
                        (ParkingSpotGroup) argument,
                        (Function1) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 4:
                SpotParkingFragmentKt.ParkingSpotItemRow(
                        (Modifier.Companion) receiver,
                        (ParkingSpotItem) argument,
                        (Function1) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 5:
                ProviderDetailPaneKt.ProviderDetailSection(
                        (Modifier) receiver,
                        (List) argument,
                        (Function1) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 6:
                ProviderSearchPaneKt.PhysicianSearchResultItem(
                        (Modifier.Companion) receiver,
                        (PhysicianSearchResult) argument,
                        (Function0) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 7:
                ((AboutFragment) argument).AboutContent(
                        (Modifier.Companion) receiver,
                        (Function0) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // callback fills the second parameter and argument the third, the reverse of most
            // branches. Kinds 23 and 26 also keep a Function0 in argument.
            case 8:
                CareMapPaneKt.CareMapPane(
                        (CareMapViewModel) receiver,
                        (Function1) callback,
                        (Function0) argument,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // Kinds 9, 10, 11, 14 and 16 pass a Function5 as the card's last value. For 9 and 10,
            // receiver holds the card data and argument holds a LatLng.
            case 9:
                CareMapDashboardCardKt.CareMapDashboardCard(
                        (DashboardCardData.CareMap) receiver,
                        (LatLng) argument,
                        (Function5) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 10:
                MapAndImageDashboardCardKt.MapAndImageDashboardCard(
                        (DashboardCardData.MapAndImage) receiver,
                        (LatLng) argument,
                        (Function5) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 11:
                EHRDashboardCardKt.EHRDashboardCard(
                        (Modifier.Companion) receiver,
                        (DashboardCardData.EHR) argument,
                        (Function5) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // The String stored in callback is passed second and the List in argument third.
            case 12:
                EHRDashboardCardKt.EHRLinkList(
                        (Modifier) receiver,
                        (String) callback,
                        (List) argument,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 13:
                LinkListTwoLinksDashboardCardKt.LinkListTwoLinksAction(
                        (Modifier.Companion) receiver,
                        (LinkListCardAction) argument,
                        (Function0) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 14:
                LinkListUnlimitedDashboardCardKt.LinkListUnlimitedDashboardCard(
                        (Modifier.Companion) receiver,
                        (DashboardCardData.LinkListUnlimited) argument,
                        (Function5) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // callback must be a Function2 and argument a PlayerPosition. The default branch also
            // uses a PlayerPosition, but takes it from receiver.
            case 15:
                PinchToZoomKt.PinchToZoom(
                        (Modifier) receiver,
                        (PlayerPosition) argument,
                        (Function2) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 16:
                SavedProvidersDashboardCardKt.SavedProvidersDashboardCard(
                        (Modifier.Companion) receiver,
                        (DashboardCardData.SavedProviders) argument,
                        (Function5) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // Kinds 17 to 20 all call ButtonBarKt with a ButtonCallback and differ only in the
            // DetailButton subtype held in argument. A button of another subtype under one of
            // these kinds fails the cast.
            case 17:
                ButtonBarKt.ShareButton(
                        (Modifier) receiver,
                        (DetailButton.Share) argument,
                        (ButtonCallback) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 18:
                ButtonBarKt.CustomButton(
                        (Modifier) receiver,
                        (DetailButton.Custom) argument,
                        (ButtonCallback) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 19:
                ButtonBarKt.ActionButton(
                        (Modifier) receiver,
                        (DetailButton.Action) argument,
                        (ButtonCallback) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 20:
                ButtonBarKt.SaveButton(
                        (Modifier) receiver,
                        (DetailButton.Save) argument,
                        (ButtonCallback) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // This is the only branch that passes its Modifier.Companion last. The String
            // constructor above builds this kind.
            case 21:
                DebugComposablesKt.DebugTextRow(
                        (String) argument,
                        (String) callback,
                        (Modifier.Companion) receiver,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 22:
                DebugComposablesKt.PushTokenStateRow(
                        (Modifier.Companion) receiver,
                        (PushTokenState) argument,
                        (Function0) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 23:
                ChangeDataHomePaneKt.ChangeDataHomePane(
                        (ChangeDataViewModel) receiver,
                        (Function0) argument,
                        (Function0) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // The List from argument goes first and the Environment from receiver second.
            case 24:
                ChangeDataHomePaneKt.EnvironmentPicker(
                        (List) argument,
                        (Environment) receiver,
                        (Function1) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            case 25:
                IndoorXYPickerPaneKt.IndoorXYPickerPane(
                        (Modifier.Companion) receiver,
                        (Point) argument,
                        (Function0) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // LatLng comes from receiver, followed by argument as a Function0 and callback as a
            // Function1.
            case 26:
                CoordinateChooserKt.CoordinateChooser(
                        (LatLng) receiver,
                        (Function0) argument,
                        (Function1) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // callback holds a String here, not a function.
            case 27:
                MediaFragmentKt.MediaItem(
                        (Modifier) receiver,
                        (Media) argument,
                        (String) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
            // Reached for any kind outside 0 to 27. If the slots do not hold a PlayerPosition, a
            // List and a String (or null), the casts throw ClassCastException instead of skipping
            // the call.
            default:
                MediaFragmentKt.MediaGallery(
                        (PlayerPosition) receiver,
                        (List) argument,
                        (String) callback,
                        (Composer) composer,
                        changed
                );
                return Unit.INSTANCE;
        }
    }
}

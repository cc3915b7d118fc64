/*
 * Turns one of several debug-screen actions, picked by a fixed id, into a no-argument callback
 * against a shared DebugSettingsViewModel. The actions clear tracking data, start one of two
 * background loads in the view model's coroutine scope, or hide the dialog.
 */
package i8;

import androidx.lifecycle.ViewModelKt;

import com.prinelio.core.model.local.data.TrackingData;
import com.prinelio.core.ui.debug.DebugSettingsViewModel;
import com.prinelio.core.ui.debug.LoadPcapStatusTask;
import com.prinelio.core.ui.debug.LoadLocationInfoTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DebugSettingsActions implements Function0 {

    /**
     * Selects the branch of invoke. Ids 0, 1 and 2 each have their own branch, and every other
     * value, such as 3 or -1, hides the dialog.
     */
    public final int actionId;
    public final DebugSettingsViewModel viewModel;

    public DebugSettingsActions(DebugSettingsViewModel viewModel, int actionId) {
        this.actionId = actionId;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.actionId) {
            case 0:
                this.viewModel.getTrackingData().setValue(new TrackingData());
                return Unit.INSTANCE;
            case 1:
                // launch returns at once and the task runs later on viewModelScope, so it is
                // cancelled if the view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadPcapStatusTask(this.viewModel, null));
                return Unit.INSTANCE;
            case 2:
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadLocationInfoTask(this.viewModel, null));
                return Unit.INSTANCE;
            default:
                this.viewModel.isDialogShown().setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}

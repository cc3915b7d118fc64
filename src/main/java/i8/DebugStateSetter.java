/*
 * Maps a numeric action id onto one operation against a single MutableState. The operation either
 * throws a test crash built from the state's String, overwrites the state with a fixed Boolean,
 * null, size string or fresh UUID, or calls a Function1 read from the state with true or false.
 * Each branch casts or stores without checking, so the state's value type must fit the chosen
 * branch. Any Throwable a branch raises leaves invoke unchanged through sneakyThrow.
 */
package i8;

import androidx.compose.runtime.MutableState;

import com.prinelio.core.platform.GZLog;

import java.util.UUID;

import app.text.MessageBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DebugStateSetter implements Function0 {

    /**
     * Ids 0 to 28 have explicit branches. Any other value, negatives included, takes the default,
     * which calls the stored Function1 with false.
     */
    public final int actionId;
    public final MutableState state;

    public DebugStateSetter(MutableState state, int actionId) {
        this.actionId = actionId;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.actionId) {
                // The log call comes before the throw, so it always runs. A state holding "low
                // memory" logs "crashApp low memory", and a null value logs "crashApp null".
                case 0:
                    GZLog.External.INSTANCE.log("crashApp " + ((String) this.state.getValue()), null);
                    // Throws a checked Exception, which the catch below rethrows as is rather than
                    // wrapping, so callers see this exact exception and message.
                    throw new Exception(MessageBuilder.concat("This is a test crash, for debugging purposes. Crash notes: ", (String) this.state.getValue()));
                case 1:
                    this.state.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                case 2:
                    this.state.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                case 3:
                    this.state.setValue(null);
                    return Unit.INSTANCE;
                case 4:
                    this.state.setValue(null);
                    return Unit.INSTANCE;
                // Cases 5 to 11 replace the state with a fixed display string: 0, 4, 8, 12, 16 or
                // 28 dp, or "50%".
                case 5:
                    this.state.setValue("0 dp");
                    return Unit.INSTANCE;
                case 6:
                    this.state.setValue("4 dp");
                    return Unit.INSTANCE;
                case 7:
                    this.state.setValue("8 dp");
                    return Unit.INSTANCE;
                case 8:
                    this.state.setValue("12 dp");
                    return Unit.INSTANCE;
                case 9:
                    this.state.setValue("16 dp");
                    return Unit.INSTANCE;
                case 10:
                    this.state.setValue("28 dp");
                    return Unit.INSTANCE;
                case 11:
                    this.state.setValue("50%");
                    return Unit.INSTANCE;
                case 12:
                    this.state.setValue(null);
                    return Unit.INSTANCE;
                case 13:
                    this.state.setValue(null);
                    return Unit.INSTANCE;
                case 14:
                    this.state.setValue(Boolean.TRUE);
                    return Unit.INSTANCE;
                case 15:
                    this.state.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                // Each call stores a new random UUID string, 36 characters in the standard
                // hyphenated form.
                case 16:
                    this.state.setValue(UUID.randomUUID().toString());
                    return Unit.INSTANCE;
                case 17:
                    this.state.setValue(Boolean.TRUE);
                    return Unit.INSTANCE;
                case 18:
                    this.state.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                case 19:
                    this.state.setValue(null);
                    return Unit.INSTANCE;
                case 20:
                    this.state.setValue(null);
                    return Unit.INSTANCE;
                case 21:
                    this.state.setValue(null);
                    return Unit.INSTANCE;
                // From here on the state must hold a Function1. A null makes the invoke throw,
                // another type makes the cast throw, and either exception passes out through
                // sneakyThrow.
                case 22:
                    ((Function1) this.state.getValue()).invoke(Boolean.FALSE);
                    return Unit.INSTANCE;
                case 23:
                    ((Function1) this.state.getValue()).invoke(Boolean.FALSE);
                    return Unit.INSTANCE;
                case 24:
                    ((Function1) this.state.getValue()).invoke(Boolean.TRUE);
                    return Unit.INSTANCE;
                case 25:
                    ((Function1) this.state.getValue()).invoke(Boolean.FALSE);
                    return Unit.INSTANCE;
                case 26:
                    ((Function1) this.state.getValue()).invoke(Boolean.TRUE);
                    return Unit.INSTANCE;
                case 27:
                    ((Function1) this.state.getValue()).invoke(Boolean.TRUE);
                    return Unit.INSTANCE;
                case 28:
                    ((Function1) this.state.getValue()).invoke(Boolean.FALSE);
                    return Unit.INSTANCE;
                default:
                    ((Function1) this.state.getValue()).invoke(Boolean.FALSE);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Catches every Throwable, including a ClassCastException from the casts above, and
            // rethrows the same object.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it, since invoke() declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time. The RuntimeException return type
        // lets the caller write throw sneakyThrow(...), though this method never returns.
        throw (T) thrown;
    }
}

/*
 * Immutable value holding an optional error message and an optional predicate over JSONObject
 * called deleteSelector. Equality, hash code and text form all derive from both fields, so two
 * results match only when both fields match.
 */
package analytics.property;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class HandleCodeResult {
    public final String errorMessage;
    public final Function1<JSONObject, Boolean> deleteSelector;

    public HandleCodeResult() {
        // Mask 3 sets bits 1 and 2, so both fields start null.
        this(null, null, 3, null);
    }

    public HandleCodeResult(String errorMessage, Function1<? super JSONObject, Boolean> deleteSelector) {
        this.errorMessage = errorMessage;
        // The unchecked cast works because a function that accepts any supertype of JSONObject
        // also accepts a JSONObject.
        this.deleteSelector = (Function1<JSONObject, Boolean>) deleteSelector;
    }

    // Bits of mask select the default (null) value for each argument
    public HandleCodeResult(String errorMessage, Function1 deleteSelector, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : errorMessage, (mask & 2) != 0 ? null : deleteSelector);
    }

    // Bits of mask keep the source's value for each argument
    public static HandleCodeResult copy(HandleCodeResult source, String errorMessage, Function1 deleteSelector,
            int mask, Object marker) {
        // For example, mask 1 keeps the source's errorMessage and takes the new deleteSelector,
        // while mask 3 returns an equal copy of source.
        String newErrorMessage = (mask & 1) != 0 ? source.errorMessage : errorMessage;
        Function1 newDeleteSelector = (mask & 2) != 0 ? source.deleteSelector : deleteSelector;
        return new HandleCodeResult(newErrorMessage, newDeleteSelector);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HandleCodeResult)) {
            return false;
        }
        HandleCodeResult other = (HandleCodeResult) o;
        if (!Objects.equals(errorMessage, other.errorMessage)) {
            return false;
        }
        // The selector is compared with the function object's own equals.
        if (!Objects.equals(deleteSelector, other.deleteSelector)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String errorMessage = this.errorMessage;
        // The hash is 31 times the message hash plus the selector hash, with null counting as 0,
        // which matches equals.
        int result = (errorMessage == null ? 0 : errorMessage.hashCode()) * 31;
        Function1<JSONObject, Boolean> deleteSelector = this.deleteSelector;
        return result + (deleteSelector != null ? deleteSelector.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "HandleCodeResult(errorMessage=" + errorMessage + ", deleteSelector=" + deleteSelector + ")";
    }
}

/*
 * Converts strings to enum constants, returning a fixed fallback instead of throwing on unknown
 * input.
 */
package ixdaTra;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbebex.aiopen.jump.enums.DialogState;

public class EnumParsers {

    public static DialogState parseDialogState(@Nullable String state) {
        // "1" maps to foreground and "0" to background; anything else, including null, maps to
        // UNKNOWN.
        if (TextUtils.equals("1", state)) {
            return DialogState.FOREGROUND;
        } else if (TextUtils.equals("0", state)) {
            return DialogState.BACKGROUND;
        } else {
            return DialogState.UNKNOWN;
        }
    }

    @NonNull
    public static <T extends Enum<T>> T valueOfOrDefault(
            @NonNull Class<T> enumType, @NonNull String name, @NonNull T def) {
        // Matching is exact, so a name that differs only in case returns def.
        try {
            return Enum.valueOf(enumType, name);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

}

/*
 * Callback interface that the other side invokes with a single string answer.
 */
package com.hihonor.sleepplan.ipc;

import android.os.IInterface;

public interface SwitchCallback extends IInterface {
    void onAnswer(String str);
}

/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.android.alarmclock;

public interface Refreshable {

}

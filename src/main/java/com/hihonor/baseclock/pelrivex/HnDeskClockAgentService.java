/*
 * Declares an empty interface that has no methods to implement.
 */
package com.hihonor.baseclock.pelrivex;

public interface HnDeskClockAgentService {
}

package com.hihonor.baseclock;

import com.hihonor.baseclock.pelrivex.HnDeskClockAgentService;

/**
 * Holds the app's agent service, registered once at application start.
 */
public final class ServiceLocator {
    private static volatile HnDeskClockAgentService deskClockAgentService;

    private ServiceLocator() {
    }

    public static void registerHnDeskClockAgentService(HnDeskClockAgentService service) {
        deskClockAgentService = service;
    }
}

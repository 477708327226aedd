/*
 * Holds two package-visible counts, for retries and failures, both starting at zero.
 */
package com.android.deskclock.provider;

final class ProviderCounters {

    int retryCount = 0;
    int failureCount = 0;
}

package com.hihonor.internal.appmcp;

/**
 * Receiver of an MCP execution answer on the calling side; AppMcpManagerCompat$2 holds one while
 * adapting the platform callback. Nothing in the app calls tools of other apps, so it declares no
 * methods yet.
 */
public interface McpCallback {
}

package com.hihonor.internal.appmcp;

/**
 * Thrown when MCP is not supported.
 */
public final class McpNotSupportedException extends Exception {
    /**
     * Construct a McpNotSupportedException with the specified detail message.
     *
     * @param msg content of exception
     */
    public McpNotSupportedException(String msg) {
        // Checked exception that McpParameterUtils throws when MCP is not enabled.
        super(msg);
    }
}

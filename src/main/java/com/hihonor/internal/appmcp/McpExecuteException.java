package com.hihonor.internal.appmcp;

/**
 *  Class Mcp Execute Exception.
 */
public final class McpExecuteException extends Exception {
    /**
     * 0 is the code used when the platform gives no error code.
     */
    public static final int DEFAULT_ERROR_CODE = 0;

    /**
     * Construct a mcpExecuteException with the specified detail message.
     *
     * @param message The detail message.
     */
    public McpExecuteException(String message) {
        super(message);
    }

}

// Stand-in for the maker's MCP SDK annotation com.hihonor.android.mcp.plugin.annotation.McpService (not served by any registry).
package com.hihonor.android.mcp.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service whose @McpMethod methods are tools.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface McpService {
}

// Stand-in for the maker's MCP SDK annotation com.hihonor.android.mcp.plugin.annotation.McpMethod (not served by any registry).
package com.hihonor.android.mcp.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as a tool, with its description.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface McpMethod {
    String desc();
}

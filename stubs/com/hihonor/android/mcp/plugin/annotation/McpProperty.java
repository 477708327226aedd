// Stand-in for the maker's MCP SDK annotation com.hihonor.android.mcp.plugin.annotation.McpProperty (not served by any registry).
package com.hihonor.android.mcp.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes one tool parameter.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface McpProperty {
    String desc();

    boolean required() default true;

    String defaultValue() default "";
}

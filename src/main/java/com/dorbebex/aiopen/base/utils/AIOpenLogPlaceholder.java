/*
 * Empty package-private class with no members or behavior.
 */
package com.dorbebex.aiopen.base.utils;

class AIOpenLogPlaceholder {
}

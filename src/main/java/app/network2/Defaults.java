/*
 * Sets DEFAULT_MODE to 0 and calls NamedThreadFactory.ensureInitialized when the class
 * initializes.
 */
package app.network2;

import app.coroutines.NamedThreadFactory;

public final class Defaults extends WidgetConfig
{
    public static final int DEFAULT_MODE;

    static
    {
        DEFAULT_MODE = 0;
        NamedThreadFactory.ensureInitialized();
    }
}

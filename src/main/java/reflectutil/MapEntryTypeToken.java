/*
 * TypeToken fixed to Map.Entry<Object, Object>, built from a TypeCapture handed to the superclass.
 */
package reflectutil;

import java.util.Map;

final class MapEntryTypeToken extends TypeToken<Map.Entry<Object, Object>> {
    public MapEntryTypeToken(TypeCapture typeCapture) {
        super(typeCapture);
    }
}

// Stand-in for the maker's animation library class com.hihonor.dynamicanimation.c0_2, a shrunk build name of its float property type (not served by any registry).
package com.hihonor.dynamicanimation;

/**
 * Float property of an untyped object, as the shrunk name is used by the overscroll helpers.
 */
public abstract class c0_2 extends FloatProperty<Object> {
    public c0_2(String name) {
        super(name);
    }
}

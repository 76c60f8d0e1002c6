package com.mivetix.iride.config;

/**
 * This enum provides a way of parameterizing the types of resources that can be cached by
 * <code>ResourceCache</code> instead of using unique method names for every single type.
 */
enum ResourceType {
    BOOLEAN,
    COLOR,
    INTEGER,
    INTEGER_ARRAY,
    STRING,
    STRING_ARRAY,
    DIMENSION,
    DRAWABLE,
    ANIMATION;

    /**
     * This method is used to get all values of this enum type.
     *
     * @return <code>ResourceType</code> a copy of all the values for this enum.
     */
    public static ResourceType[] getAllValues() {
        // values() already returns a new array, so the clone only adds a second copy.
        return ResourceType.values().clone();
    }
}

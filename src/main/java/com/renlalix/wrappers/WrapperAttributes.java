/*
 * Styleable attribute ids for the wrappers, with the index of wrapperAlpha.
 */
package com.renlalix.wrappers;

import com.mivetix.allstate.R;

public final class WrapperAttributes {
    /**
     * Position of R.attr.wrapperAlpha within styleableIds.
     */
    public static final int alphaIndex = 0;

    public static final int[] styleableIds = new int[]{
            R.attr.wrapperAlpha
    };
}

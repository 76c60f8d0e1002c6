package com.mivetix.iride.activities.udf;

/**
 * Maps a DisplayType id (indexed by id - 1) to the field builder case in AccountUDFActivity:
 * 1 checkbox, 2 textbox, 3 spinner, and 0 for the types that get no field.
 */
final class UdfTypeOrdinalMap {

    // TEXTBOX, CHECKBOX, type 3, DROPDOWN, type 5.
    static final int[] ordinals = {2, 1, 0, 3, 0};

    /**
     * Holds only the static table and is never instantiated. For example, id 4 reads ordinals[3],
     * which is the spinner case 3.
     */
    private UdfTypeOrdinalMap() {
    }
}

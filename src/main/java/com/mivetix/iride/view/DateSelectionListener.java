/*
 * Told of each applied date or time change, and can veto picked dates.
 */
package com.mivetix.iride.view;

import java.util.Date;

public interface DateSelectionListener {

    void onDateChanged(Date newDate);
    
    boolean isDateValid(int year, int month, int day);
}

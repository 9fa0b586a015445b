package com.galletec.mailfoxyxiang.data

import java.util.Comparator

class EmailMessageDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Arguments are swapped so newer dates sort first, and non-EmailMessage values throw
        // ClassCastException.
        return compareValues(
            (o2 as EmailMessage).date,
            (o1 as EmailMessage).date,
        )
    }
}

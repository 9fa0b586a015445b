package com.galletec.mailfoxyxiang.data

import java.util.Comparator

class EmailMessageDateComparator : Comparator<EmailMessage> {
    override fun compare(o1: EmailMessage, o2: EmailMessage): Int {
        // Arguments are swapped so newer dates sort first.
        return compareValues(
            o2.date,
            o1.date,
        )
    }
}

/*
 * Filters text typed on the close screen so that only letters, digits and a fixed set of ASCII and
 * full-width punctuation marks get in.
 */
package com.raltetix.rs.activity.edit;

import android.text.InputFilter;
import android.text.Spanned;

final class SentenceInputFilter implements InputFilter
{
    final CloseActivity activity;
    
    SentenceInputFilter(final CloseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final CharSequence filter(final CharSequence charSequence, int start, final int end, final Spanned dest, final int dstart, final int dend) {
        // Scans the inserted chunk in order. The first punctuation mark replaces the whole chunk
        // with just that mark, and the first other symbol, including a space, rejects the chunk.
        // If every character is a letter or digit, null keeps the chunk. Example: inserting ab!
        // gives !, and inserting a b gives an empty string.
        while (start < end) {
            if (charSequence.charAt(start) == '?' || charSequence.charAt(start) == '？' || charSequence.charAt(start) == '!' || charSequence.charAt(start) == '！' || charSequence.charAt(start) == '，' || charSequence.charAt(start) == ',' || charSequence.charAt(start) == '.' || charSequence.charAt(start) == '。') {
                return String.valueOf(charSequence.charAt(start));
            }
            if (!Character.isLetterOrDigit(charSequence.charAt(start))) {
                return "";
            }
            ++start;
        }
        return null;
    }
}

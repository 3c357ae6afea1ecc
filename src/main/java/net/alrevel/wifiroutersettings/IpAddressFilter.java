/*
 * Accepts an edit only if the full text it would produce is a partial dotted IPv4 address, up to
 * four groups of one to three digits, each at most 255; otherwise returning an empty string drops
 * the insertion.
 */
package net.alrevel.wifiroutersettings;

import android.text.InputFilter;
import android.text.Spanned;

class IpAddressFilter implements InputFilter {

    final RouterFragment owner;

    IpAddressFilter(RouterFragment owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        // Deletions, with an empty source range, are let through by returning null.
        if (sourceEnd > sourceStart) {
            StringBuilder result = new StringBuilder();
            String clean = dest.toString();
            result.append(clean.substring(0, destStart));
            result.append(source.subSequence(sourceStart, sourceEnd));
            result.append(clean.substring(destEnd));
            if (result.toString().matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                String[] array = result.toString().split("\\.");
                for (int i = 0; i < array.length; i++) {
                    if (Integer.valueOf(array[i]) > 255) {
                        return "";
                    }
                }
                return null;
            }
            return "";
        } else {
            return null;
        }
    }
}

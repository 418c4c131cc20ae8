// Stand-in for the arity library's number formatting: rounds to 15 - roundingDigits significant
// digits and switches to "1.5E20" notation when the plain form is longer than maxLen.
package org.javia.arity;

import java.math.BigDecimal;
import java.math.MathContext;

public class Util {
    public static String doubleToString(double v, int maxLen, int roundingDigits) {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return Double.toString(v);
        }
        if (v == 0) {
            return "0";
        }
        int digits = 15 - roundingDigits;
        BigDecimal d = new BigDecimal(v).round(new MathContext(digits)).stripTrailingZeros();
        String str = d.toPlainString();
        for (; str.length() > maxLen && digits > 0; digits--) {
            BigDecimal r = d.round(new MathContext(digits)).stripTrailingZeros();
            String u = r.unscaledValue().abs().toString();
            str = (r.signum() < 0 ? "-" : "") + u.charAt(0) + (u.length() > 1 ? "." + u.substring(1) : "")
                    + "E" + (u.length() - 1 - r.scale());
        }
        return str;
    }
}

/*
 * Snapshot of the layout settings in a PrecomputedText.Params, used as a value whose equality
 * means the same text measurement. The constructor copies the paint, text direction, break
 * strategy and hyphenation frequency. equals then checks the cheap integers first, the
 * measurement-relevant paint attributes next and the direction last. toString prints the paint's
 * fields together with the three layout settings.
 */
package app.text;

import android.graphics.Paint;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextPaintParams {

    public final TextPaint textPaint;

    public final TextDirectionHeuristic textDirection;

    public final int breakStrategy;

    public final int hyphenationFrequency;

    public TextPaintParams(PrecomputedText.Params params) {
        textPaint = params.getTextPaint();
        textDirection = params.getTextDirection();
        breakStrategy = params.getBreakStrategy();
        hyphenationFrequency = params.getHyphenationFrequency();
    }

    /**
     * Check if the same text layout.
     *
     * @return true if this and o has the same text layout parameters
     */
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TextPaintParams)) {
            return false;
        }
        final TextPaintParams param = (TextPaintParams) o;

        // The integer settings are compared first because they are the cheapest, and any mismatch
        // ends the check.
        if (breakStrategy != param.breakStrategy || hyphenationFrequency != param.hyphenationFrequency) {
            return false;
        }

        if (!equalsForTextMeasurement(textPaint, param.textPaint)) {
            return false;
        }

        // Direction heuristics are compared by identity, so two distinct heuristic instances never
        // match, even if they behave alike.
        return textDirection == param.textDirection;
    }

    @Override
    public final int hashCode() {
        // Eleven values go into the hash: eight paint attributes, then the direction, the break
        // strategy and the hyphenation frequency, in that order.
        Object[] objArr = new Object[11];
        TextPaint textPaint = this.textPaint;
        objArr[0] = Float.valueOf(textPaint.getTextSize());
        objArr[1] = Float.valueOf(textPaint.getTextScaleX());
        objArr[2] = Float.valueOf(textPaint.getTextSkewX());
        objArr[3] = Float.valueOf(textPaint.getLetterSpacing());
        objArr[4] = Integer.valueOf(textPaint.getFlags());
        objArr[5] = textPaint.getTextLocales();
        objArr[6] = textPaint.getTypeface();
        objArr[7] = Boolean.valueOf(textPaint.isElegantTextHeight());
        objArr[8] = this.textDirection;
        objArr[9] = Integer.valueOf(this.breakStrategy);
        objArr[10] = Integer.valueOf(this.hyphenationFrequency);
        return Objects.hash(objArr);
    }

    /**
     * Dump the TextPaint's fields and the layout parameters in a pretty format.
     *
     * @param paint The TextPaint whose fields are dumped.
     * @return a pretty formatted string of the TextPaint fields and layout parameters.
     */
    private String dumpTextPaintFields(TextPaint paint) {
        // Produces text such as {textSize=42.0, textScaleX=1.0, ...} that ends with the break
        // strategy and hyphenation frequency; every field after the first is prefixed with a comma
        // and a space.
        StringBuilder sb = new StringBuilder();

        sb.append("{");

        final String textSize = "textSize=" + paint.getTextSize();
        final String comma = ", ";

        final String textScaleX = comma + "textScaleX=" + paint.getTextScaleX();

        final String textSkewX = comma + "textSkewX=" + paint.getTextSkewX();

        final String letterSpacing = comma + "letterSpacing=" + paint.getLetterSpacing();

        final String elegantTextHeight = comma + "elegantTextHeight=" + paint.isElegantTextHeight();

        final String textLocale = comma + "textLocale=" + paint.getTextLocales();

        final String typeface = comma + "typeface=" + paint.getTypeface();

        // Variation settings appear in the dump, although equals does not compare them.
        final String variationSettings = comma + "variationSettings=" + paint.getFontVariationSettings();

        final String textDir = comma + "textDir=" + textDirection;

        final String breakStrategy = comma + "breakStrategy=" + this.breakStrategy;

        final String hyphenationFrequency = comma + "hyphenationFrequency=" + this.hyphenationFrequency;

        sb.append(textSize)
                .append(textScaleX)
                .append(textSkewX)
                .append(letterSpacing)
                .append(elegantTextHeight)
                .append(textLocale)
                .append(typeface)
                .append(variationSettings)
                .append(textDir)
                .append(breakStrategy)
                .append(hyphenationFrequency);

        sb.append("}");
        return sb.toString();
    }

    @Override
    public final String toString() {
        return dumpTextPaintFields(textPaint);
    }

    /**
     * Compares only the Paint attributes listed here. Floats use exact ==, so 14.0 and 14.000001
     * differ. TextUtils.equals treats two null feature strings as equal.
     */
    private static boolean equalsForTextMeasurement(Paint l, Paint r) {
        boolean ret = l.getTextSize() == r.getTextSize()
                && l.getTextScaleX() == r.getTextScaleX()
                && l.getTextSkewX() == r.getTextSkewX()
                && l.getLetterSpacing() == r.getLetterSpacing()
                && l.isElegantTextHeight() == r.isElegantTextHeight()
                && TextUtils.equals(l.getFontFeatureSettings(), r.getFontFeatureSettings())
                && l.getFlags() == r.getFlags()
                && l.getTextLocales().equals(r.getTextLocales());
        if (!ret) {
            return false;
        }

        // Typefaces match when both are null or when equals says so; a null on only one side is a
        // mismatch.
        if (l.getTypeface() == null) {
            return r.getTypeface() == null;
        }
        return l.getTypeface().equals(r.getTypeface());
    }
}

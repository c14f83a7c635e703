/*
 * Checks two CommonUtils text helpers: getNewIdCard's masking of a card number and
 * modifyMultiColor's foreground spans over the keys found in a text.
 */
package com.ralnoria.common.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The text helpers: a masked card number and keys coloured in a text. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void longCardKeepsItsFirstSixAndLastTwo() {
        // Worked examples: eight characters keep the first two and last two around four stars,
        // while eighteen keep the first six and last two, still with exactly four stars although
        // ten are hidden.
        assertEquals("12****78", CommonUtils.getNewIdCard("12345678"));
        assertEquals("110101****3X", CommonUtils.getNewIdCard("11010119900307123X"));
    }

    @Test
    public void absentKeyLeavesTheOtherKeysColoured() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // plums is absent and PEARS differs in case from pears in the text, yet pears is still
        // expected to be coloured.
        CommonUtils.modifyMultiColor(view, "Red apples and green pears", Arrays.asList("apples", "plums", "PEARS"), Color.RED);
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Two spans, one per key found; the absent key adds none, and the spans are read back in
        // text order.
        assertEquals(2, spans.length);
        assertEquals("apples", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("pears", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }
}

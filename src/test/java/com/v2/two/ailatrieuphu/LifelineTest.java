/*
 * Checks the four lifelines, either on a real play screen or on dialogs built directly with a
 * chosen right option. use taps a lifeline and asserts that it is disabled and shows its used-up
 * image at once. Each test then steps virtual time so the lifeline's delayed effect appears.
 * Outcomes that vary are checked over repeated games or taps.
 */
package com.v2.two.ailatrieuphu;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.v2.two.ailatrieuphu.view.activity.PlayActivity;
import com.v2.two.ailatrieuphu.view.dialog.CallDialog;
import com.v2.two.ailatrieuphu.view.dialog.KhanGiaDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 8 to 11: 50:50, call, audience, change question.
 */
public class LifelineTest extends AppTest {

    /**
     * Both arrays run A to D, in the same order as OPTIONS.
     */
    private static final int[] PERCENTS = {R.id.tv_percent_a, R.id.tv_percent_b, R.id.tv_percent_c, R.id.tv_percent_d};
    private static final int[] BARS = {R.id.imgA, R.id.imgB, R.id.imgC, R.id.imgD};

    /** Taps the lifeline: it is greyed and disabled at once. */
    private static void use(PlayActivity activity, int id, int usedUp) {
        ImageView button = activity.findViewById(id);
        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals(usedUp, resId(button.getDrawable()));
    }

    /** The audience's four percentages, A to D, which add up to 100. */
    private static int[] percents(Dialog audience) {
        int[] percents = new int[4];
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            // Each label reads like "35%". The sign is stripped before parsing, and the four
            // values must sum to exactly 100.
            percents[i] = Integer.parseInt(text(audience, PERCENTS[i]).replace("%", ""));
            sum += percents[i];
        }
        assertEquals(100, sum);
        return percents;
    }

    @Test
    public void fiftyFiftyBlanksTwoWrongOptions() {
        // Thirty fresh games, so the check holds over many questions and over whichever two
        // options are blanked.
        for (int game = 0; game < 30; game++) {
            PlayActivity activity = play();
            TextView right = right(activity);
            use(activity, R.id.btn_percent50, R.drawable.bg_faile_percent50);
            // The blanking shows only after this delay. A blanked option has empty text and is
            // disabled, and exactly two must be blanked.
            idle(1500);
            int blank = 0;
            for (int id : OPTIONS) {
                TextView option = activity.findViewById(id);
                if (option.getText().length() == 0) {
                    assertFalse(option.isEnabled());
                    blank++;
                }
            }
            assertEquals(2, blank);
            // The right option, found before the tap, keeps its text and stays enabled.
            assertTrue(right.isEnabled() && right.getText().length() > 0);
        }
    }

    @Test
    public void callShowsALetterAfterTwoSeconds() {
        PlayActivity activity = play();
        use(activity, R.id.btn_call, R.drawable.bg_faile_call);
        // The call dialog opens after 1500 ms. Once a friend is picked, the progress shows and the
        // letter arrives 2000 ms later.
        idle(1500);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof CallDialog && call.isShowing());
        call.findViewById(R.id.btn_call_1).performClick();
        assertEquals("Câu trả lời của thầy Park là: ", text(call, R.id.tv_name_call));
        assertEquals(View.VISIBLE, call.findViewById(R.id.progress).getVisibility());
        idle(2000);
        assertTrue(text(call, R.id.tv_call_result).matches("[ABCD]"));
        assertEquals(View.GONE, call.findViewById(R.id.progress).getVisibility());
        call.findViewById(R.id.btn_ok).performClick();
        assertFalse(call.isShowing());
    }

    @Test
    public void callLetterIsALetterAndMostlyTheRightOne() {
        PlayActivity activity = play();
        for (int chooseCase = 1; chooseCase <= 4; chooseCase++) {
            // Built directly so that each right case from 1 to 4 is tried; chooseCase 3 compares
            // against "C".
            CallDialog call = new CallDialog(activity, chooseCase);
            call.show();
            int right = 0;
            for (int tap = 0; tap < 40; tap++) {
                call.findViewById(R.id.btn_call_6).performClick();
                idle(2000);
                String letter = text(call, R.id.tv_call_result);
                assertTrue(letter.matches("[ABCD]"));
                if (letter.equals("ABCD".substring(chooseCase - 1, chooseCase))) right++;
            }
            // More than 20 of the 40 answers must be right, so for every case the friend is right
            // over half the time.
            assertTrue(right > 20);
        }
    }

    @Test
    public void audiencePercentagesAddUpToAHundred() {
        PlayActivity activity = play();
        use(activity, R.id.btn_khan_gia, R.drawable.bg_faile_help);
        // The audience dialog shows after 1000 ms, and its percentages appear 2000 ms after that.
        idle(1000);
        Dialog audience = ShadowDialog.getLatestDialog();
        assertTrue(audience instanceof KhanGiaDialog && audience.isShowing());
        idle(2000);
        percents(audience);
        audience.findViewById(R.id.btn_ok).performClick();
        assertFalse(audience.isShowing());
    }

    @Test
    public void audienceBarsFollowThePercentagesWhicheverOptionIsRight() {
        PlayActivity activity = play();
        for (int chooseCase = 1; chooseCase <= 4; chooseCase++) {
            KhanGiaDialog audience = new KhanGiaDialog(activity, chooseCase);
            audience.show();
            idle(2000);
            int[] percents = percents(audience);
            for (int i = 0; i < 4; i++) {
                // Each bar's height is the percentage times ten plus five, so 30% gives 305 and 0%
                // still gives 5.
                assertEquals(percents[i] * 10 + 5, audience.findViewById(BARS[i]).getLayoutParams().height);
            }
        }
    }

    @Test
    public void changeQuestionAsksTheSameLevelWithAFreshTimer() {
        PlayActivity activity = play();
        // 20 s run down before the change, so the later waits only add up if the timer restarts at
        // 30.
        idle(20000);
        use(activity, R.id.btn_restart, R.drawable.bg_faile_restart);
        assertEquals("Câu 1", text(activity, R.id.tv_level));
        assertEquals(1, lookUp(activity)[1]);
        idle(29000);
        // 29 s after the change there is still no dialog at all; without a restart, the 20 s
        // already used would have timed the question out.
        assertEquals(null, ShadowDialog.getLatestDialog());
        idle(3000);
        // 32 s after the change, the time reads 0 and the loss dialog is up.
        assertEquals("0", text(activity, R.id.tv_time));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

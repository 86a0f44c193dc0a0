/*
 * Checks the play screen's question flow, timer, answer marking and prize. Each test builds
 * PlayActivity, picks the right option or a wrong one through lookUp, and steps virtual time to
 * see what the screen shows after each delay. The prize kept on a loss is checked by band, for
 * wrong answers and for time-outs alike.
 */
package com.v2.two.ailatrieuphu;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.v2.two.ailatrieuphu.view.activity.MainActivity;
import com.v2.two.ailatrieuphu.view.activity.PlayActivity;
import com.v2.two.ailatrieuphu.view.dialog.ThuaDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 to 7: questions, answers, timer and prize.
 */
public class PlayActivityTest extends AppTest {

    private static int clock(PlayActivity activity) {
        return resId(((ImageView) activity.findViewById(R.id.img_time)).getDrawable());
    }

    @Test
    public void startDialogOkOpensTheFirstQuestionWithItsCountdown() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle(1000);
        // Built from the intent that the start dialog fired, so the launch follows the same path a
        // player takes.
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals("Câu 1", text(activity, R.id.tv_level));
        assertEquals(1, lookUp(activity)[1]);
        for (int id : OPTIONS) {
            assertTrue(text(activity, id).matches("[ABCD]\\. .+"));
        }
        idle(1000);
        // One second in, 29 of the 30 seconds remain.
        assertEquals("29", text(activity, R.id.tv_time));
        assertEquals(R.drawable.bg_time_1, clock(activity));
        idle(21000);
        // At 22 s elapsed, with 8 s left, the clock has switched to its second image.
        assertEquals(R.drawable.bg_time_2, clock(activity));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fifteenQuestionsInLevelOrderThenTheWin() {
        PlayActivity activity = play();
        for (int n = 1; n <= 15; n++) {
            assertEquals("Câu " + n, text(activity, R.id.tv_level));
            // Question n must come from level n, for all 15 questions.
            assertEquals(n, lookUp(activity)[1]);
            pass(activity);
        }
        assertEquals("You win", ShadowToast.getTextOfLatestToast());
        // The prize is shown with dots between thousands, as in 150.000 here.
        assertEquals("150.000", text(activity, R.id.tv_money));
    }

    @Test
    public void rightAnswerLightsTheLadderAndMovesOnWithThePrize() {
        PlayActivity activity = play();
        TextView pick = right(activity);
        pick.performClick();
        // The pick is first marked as chosen, then shown as right 3000 ms later.
        assertEquals(R.drawable.bg_choose, resId(pick.getBackground()));
        idle(3000);
        assertEquals(R.drawable.bg_true, resId(pick.getBackground()));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // computeScroll drives the drawer's slide animation; up to 50 frames of 16 ms each are
        // stepped until the right drawer is open.
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(Gravity.RIGHT); i++) {
            drawer.computeScroll();
            idle(16);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        TableRow row1 = activity.findViewById(R.id.tv_core_1);
        TableRow row2 = activity.findViewById(R.id.tv_core_2);
        assertEquals(activity.getColor(R.color.colorAccent), ((ColorDrawable) row1.getBackground()).getColor());
        // Only the row for question 1 is lit; the next row has a transparent color, 0.
        assertEquals(0, ((ColorDrawable) row2.getBackground()).getColor());

        idle(3000);
        assertEquals("Câu 2", text(activity, R.id.tv_level));
        // By 6000 ms after the tap, the second question shows, the prize is 200 and the options
        // take taps again.
        assertEquals("200", text(activity, R.id.tv_money));
        assertTrue(option(activity, 1).isEnabled());
    }

    @Test
    public void wrongAnswerMarksTheRightOneAndShowsTheLoss() {
        PlayActivity activity = play();
        TextView pick = wrong(activity);
        pick.performClick();
        idle(3000);
        assertEquals(R.drawable.bg_true, resId(right(activity).getBackground()));
        // 3000 ms after the tap, the right option is revealed and the wrong pick is marked; the
        // loss dialog follows by 4500 ms.
        assertEquals(R.drawable.bg_faile, resId(pick.getBackground()));
        idle(1500);
        Dialog loss = ShadowDialog.getLatestDialog();
        assertTrue(loss instanceof ThuaDialog && loss.isShowing());
        assertEquals("0 $", text(loss, R.id.tv_tien));
    }

    @Test
    public void timeOutShowsTheLossAndItsSaveKeepsTheAmountShown() {
        PlayActivity activity = play();
        // Opens the call dialog first, to show that a time-out closes it.
        activity.findViewById(R.id.btn_call).performClick();
        idle(1000);
        Dialog call = ShadowDialog.getLatestDialog();
        idle(30000);
        assertEquals("0", text(activity, R.id.tv_time));
        assertFalse(call.isShowing());
        Dialog loss = ShadowDialog.getLatestDialog();
        assertTrue(loss instanceof ThuaDialog && loss.isShowing());
        assertEquals("0 $", text(loss, R.id.tv_tien));

        save(loss, "An");
        // The saved row keeps the 0 shown in the loss dialog.
        assertEquals(Arrays.asList("1 An 0 $"), ranking());
    }

    @Test
    public void timeOutWaitsWhileTheStopDialogIsOpen() {
        PlayActivity activity = play();
        activity.findViewById(R.id.btn_back).performClick();
        Dialog stop = ShadowDialog.getLatestDialog();
        // While the stop dialog is open the clock still reaches 0, but no new dialog replaces the
        // stop dialog.
        idle(32000);
        assertEquals("0", text(activity, R.id.tv_time));
        assertEquals(stop, ShadowDialog.getLatestDialog());
    }

    @Test
    public void answerClipsAreReplacedAndAllClipsReleasedWithTheGame() {
        ActivityController<PlayActivity> game = Robolectric.buildActivity(PlayActivity.class).setup();
        int clips = unreleased();
        pass(game.get());
        // Answering creates new clips but releases the ones they replace, so the unreleased count
        // stays the same; destroying the game releases them all.
        assertEquals(clips, unreleased());
        game.pause().stop().destroy();
        assertEquals(0, unreleased());
    }

    @Test
    public void prizeKeptOnALossByBand() {
        // The bands worked through: a loss on question 5 keeps 0, a loss on question 6 or 10 keeps
        // 2.000, and a loss on question 11 keeps 22.000.
        String[] kept = {"0", "2.000", "2.000", "22.000"};
        int[] questions = {5, 6, 10, 11};
        for (int i = 0; i < questions.length; i++) {
            assertEquals("wrong answer at " + questions[i], kept[i] + " $", text(loseAt(play(), questions[i]), R.id.tv_tien));

            PlayActivity activity = play();
            for (int n = 1; n < questions[i]; n++) {
                pass(activity);
            }
            // 31 s with no answer times the question out, and the prize kept must match the
            // wrong-answer case.
            idle(31000);
            assertEquals("time out at " + questions[i], kept[i] + " $", text(ShadowDialog.getLatestDialog(), R.id.tv_tien));
        }
    }
}

/*
 * Checks the stop and loss dialogs: the prize they show, saving it once to the online ranking,
 * going home or replaying, and the gift video that grants one more question. stop opens the stop
 * dialog from the back button. The ranking is read back through the base class, whose setup
 * empties it before each test.
 */
package com.v2.two.ailatrieuphu;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.v2.two.ailatrieuphu.view.activity.PlayActivity;
import com.v2.two.ailatrieuphu.view.dialog.DungChoiDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12 and 13: the stop and loss dialogs, saving scores, the gift video.
 */
public class ScoreDialogTest extends AppTest {

    private static Dialog stop(PlayActivity activity) {
        activity.findViewById(R.id.btn_back).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void stopPlayingShowsThePrizeAndSavesItOnce() {
        PlayActivity activity = play();
        pass(activity);
        Dialog stop = stop(activity);
        assertTrue(stop instanceof DungChoiDialog);
        // One right answer makes the prize 200.
        assertEquals("200 $", text(stop, R.id.tv_tien));
        stop.findViewById(R.id.btn_cancel).performClick();
        assertFalse(stop.isShowing());

        stop = stop(activity);
        // OK does not leave the game. It turns the dialog into its end state, with replay and home
        // icons and the save row.
        stop.findViewById(R.id.btn_ok).performClick();
        assertEquals("Thắng cuộc", text(stop, R.id.tv_dialog));
        assertEquals(R.drawable.replay_game, resId(((ImageView) stop.findViewById(R.id.btn_ok)).getDrawable()));
        assertEquals(R.drawable.bt_home, resId(((ImageView) stop.findViewById(R.id.btn_cancel)).getDrawable()));
        assertEquals(View.VISIBLE, stop.findViewById(R.id.luu_diem).getVisibility());

        save(stop, "Bình");
        assertEquals(Arrays.asList("1 Bình 200 $"), ranking());
        assertFalse(stop.findViewById(R.id.edt_luu_diem).isEnabled());
        // After one save, the name field is locked and the button is hidden, so the score cannot
        // be saved twice.
        assertEquals(View.GONE, stop.findViewById(R.id.btn_luu_diem).getVisibility());

        stop.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Home finishes the screen without starting another.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWithAnEmptyNameStoresNothingAndStaysOpen() {
        Dialog loss = loseAt(play(), 1);
        Button save = loss.findViewById(R.id.btn_luu_diem);
        save.performClick();
        assertEquals(View.VISIBLE, loss.findViewById(R.id.edt_luu_diem).getVisibility());
        assertEquals("OK", save.getText().toString());
        // The second tap with an empty name writes nothing, and the save button stays shown.
        save.performClick();
        assertEquals(Collections.emptyList(), ranking());
        assertEquals(View.VISIBLE, save.getVisibility());
    }

    @Test
    public void stopPlayingReplayStartsANewGameAndEndsThisOne() {
        ActivityController<PlayActivity> game = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity activity = game.get();
        Dialog stop = stop(activity);
        stop.findViewById(R.id.btn_ok).performClick();
        // The second OK, now the replay icon, starts a new PlayActivity and finishes this one.
        stop.findViewById(R.id.btn_ok).performClick();
        assertStarted(activity, PlayActivity.class);
        assertTrue(activity.isFinishing());

        game.pause().stop().destroy();
        // After the old game is destroyed, 32 s pass without any new dialog appearing.
        idle(32000);
        assertEquals(stop, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeWhileAnAnswerIsPendingEndsTheGameThere() {
        for (boolean rightPick : new boolean[]{true, false}) {
            ActivityController<PlayActivity> game = Robolectric.buildActivity(PlayActivity.class).setup();
            PlayActivity activity = game.get();
            (rightPick ? right(activity) : wrong(activity)).performClick();
            // The answer is still pending when the stop dialog opens. After going home and
            // destroying the game, 40 s bring no dialog from its delayed steps, for a right pick
            // and a wrong pick alike.
            Dialog stop = stop(activity);
            stop.findViewById(R.id.btn_ok).performClick();
            stop.findViewById(R.id.btn_cancel).performClick();
            game.pause().stop().destroy();
            idle(40000);
            assertEquals(stop, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void lossDialogSavesTheAmountShownAndGoesHomeOrReplays() {
        PlayActivity activity = play();
        Dialog loss = loseAt(activity, 6);
        assertEquals("2.000 $", text(loss, R.id.tv_tien));
        save(loss, "Chi");
        // The dialog shows 2.000 but the ranking shows 2000. The saved prize has no dots, which
        // lets the ranking sort it as a number.
        assertEquals(Arrays.asList("1 Chi 2000 $"), ranking());
        loss.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());

        activity = play();
        loss = loseAt(activity, 1);
        // OK on the loss dialog replays the game.
        loss.findViewById(R.id.btn_ok).performClick();
        assertStarted(activity, PlayActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void giftVideoMovesOnOnceAGame() {
        PlayActivity activity = play();
        Dialog loss = loseAt(activity, 1);
        assertEquals(View.VISIBLE, loss.findViewById(R.id.btn_gift).getVisibility());
        loss.findViewById(R.id.btn_gift).performClick();
        // The gift tap closes the loss dialog. 3500 ms later, play goes on at question 2 with a
        // prize of 200.
        assertFalse(loss.isShowing());
        idle(3500);
        assertEquals("Câu 2", text(activity, R.id.tv_level));
        assertEquals("200", text(activity, R.id.tv_money));
        assertTrue(right(activity).isEnabled());

        wrong(activity).performClick();
        idle(5000);
        loss = ShadowDialog.getLatestDialog();
        // The gift is offered only once per game.
        assertEquals(View.GONE, loss.findViewById(R.id.btn_gift).getVisibility());
    }
}

/*
 * Gives the Robolectric tests a shared host and a scripted player. Before each test, the media
 * player shadow learns how to load any clip, every created clip is recorded, storage permissions
 * are granted and the online ailatrieuphu node is emptied. The helpers drive the game through
 * virtual time on the main looper. They read the right option and the level of the question on
 * screen from the app's copy of the question database, and they rebuild the ranking screen to read
 * its rows.
 */
package com.v2.two.ailatrieuphu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.v2.two.ailatrieuphu.view.activity.PlayActivity;
import com.v2.two.ailatrieuphu.view.activity.XepHangActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host gives the app (clips, granted permissions), a fresh online database, and the
 * player's moves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Indexed by position minus one, so positions 1 to 4 match the truecase values that lookUp
     * reads.
     */
    protected static final int[] OPTIONS = {R.id.tv_a, R.id.tv_b, R.id.tv_c, R.id.tv_d};
    /** Every clip the app created, so a test can see which of them play. */
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUpHost() {
        // Every data source gets a 1000 ms clip that is ready without delay, so the app's sounds
        // can be prepared and played under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Records the players the app creates as well, which lets the unreleased and isPlaying
        // checks see them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Writing null removes the node, so every test starts with no saved scores in the ranking.
        FirebaseDatabase.getInstance().getReference().child("ailatrieuphu").setValue(null);
    }

    /** How many of the clips created so far are not released. */
    protected int unreleased() {
        int n = 0;
        for (MediaPlayer player : players) {
            // A clip counts as released once its shadow reaches END, the state that release()
            // leaves it in.
            if (shadowOf(player).getState() != ShadowMediaPlayer.State.END) n++;
        }
        return n;
    }

    protected static void idle(long millis) {
        // Runs every task posted to the main thread that falls due within the given span; this is
        // how the tests step game timers and delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static PlayActivity play() {
        return Robolectric.buildActivity(PlayActivity.class).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** The question on screen, looked up in the copy of the bundled database: {truecase, level}. */
    protected static int[] lookUp(Activity activity) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getApplicationInfo().dataDir + "/database/Question",
                null, SQLiteDatabase.OPEN_READONLY);
        // The question is matched by its exact on-screen text. If no row matches, moveToFirst
        // fails and reading column 0 throws. truecase is stored as text, hence the parse.
        try (Cursor cursor = db.rawQuery("SELECT truecase, level FROM Question WHERE question = ?",
                new String[]{text(activity, R.id.tv_question)})) {
            cursor.moveToFirst();
            return new int[]{Integer.parseInt(cursor.getString(0)), cursor.getInt(1)};
        } finally {
            db.close();
        }
    }

    protected static TextView option(Activity activity, int position) {
        return activity.findViewById(OPTIONS[position - 1]);
    }

    protected static TextView right(Activity activity) {
        return option(activity, lookUp(activity)[0]);
    }

    protected static TextView wrong(Activity activity) {
        // Picks the option after the right one, wrapping round: truecase 2 gives 3 and truecase 4
        // gives 1, so it never equals the right one.
        return option(activity, lookUp(activity)[0] % 4 + 1);
    }

    /** Answers right and waits for the next question. */
    protected static void pass(Activity activity) {
        right(activity).performClick();
        // 8000 ms is longer than the reveal and move-on delays seen in PlayActivityTest, where the
        // next question shows by 6000 ms.
        idle(8000);
    }

    /** Plays up to question n and picks a wrong answer there: the loss dialog. */
    protected static Dialog loseAt(PlayActivity activity, int n) {
        for (int i = 1; i < n; i++) {
            pass(activity);
        }
        wrong(activity).performClick();
        // The 5000 ms covers the answer reveal, shown at 3000 ms, and the loss dialog, shown by
        // 4500 ms.
        idle(5000);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps Save, types the name, taps Save again. */
    protected static void save(Dialog dialog, String name) {
        // The first tap only reveals the name field; the second tap stores the typed name.
        dialog.findViewById(R.id.btn_luu_diem).performClick();
        ((TextView) dialog.findViewById(R.id.edt_luu_diem)).setText(name);
        dialog.findViewById(R.id.btn_luu_diem).performClick();
    }

    /** The rows of the ranking screen: "rank name prize". */
    protected static List<String> ranking() {
        Activity activity = Robolectric.buildActivity(XepHangActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_xep_hang);
        // Without a measure and layout pass the RecyclerView creates no row views, so
        // getChildCount would be 0. The fixed size limits how many rows are built.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_stt)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_diem)).getText());
        }
        return rows;
    }

    protected static void assertStarted(Activity from, Class<?> activityClass) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), started.getComponent().getClassName());
    }
}

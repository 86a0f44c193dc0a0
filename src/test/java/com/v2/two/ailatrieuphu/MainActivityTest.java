/*
 * Checks the home screen: the launcher entry, the background music, the volume toggle saved in
 * preferences, the start dialog, and the path taken when storage permissions are refused. home
 * opens MainActivity through the package's launch intent. Clip state is read from the players
 * recorded in the base class.
 */
package com.v2.two.ailatrieuphu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.v2.two.ailatrieuphu.view.activity.MainActivity;
import com.v2.two.ailatrieuphu.view.activity.PlayActivity;
import com.v2.two.ailatrieuphu.view.dialog.StartDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private static MainActivity home() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the launcher entry points anywhere other than MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static int volumIcon(MainActivity activity) {
        return resId(((ImageView) activity.findViewById(R.id.btn_volum)).getDrawable());
    }

    /**
     * Looks at every clip created so far, in the app and its dialogs, not just the background
     * music.
     */
    private boolean anyClipPlaying() {
        for (MediaPlayer player : players) {
            if (player.isPlaying()) return true;
        }
        return false;
    }

    @Test
    public void homeScreenIsWiredAndStartOpensTheStartDialog() {
        MainActivity activity = home();
        // The status bar color, the looping background music and the on volume icon are all in
        // place once setup finishes.
        assertEquals(activity.getColor(R.color.color_status_bar), activity.getWindow().getStatusBarColor());
        assertTrue(activity.getBackground().isPlaying());
        assertTrue(activity.getBackground().isLooping());
        assertEquals(R.drawable.btn_on_volum, volumIcon(activity));

        activity.findViewById(R.id.btn_start).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof StartDialog);
        assertFalse(activity.getBackground().isPlaying());
    }

    @Test
    public void homePausedAndResumedKeepsOneMusicPlayer() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        // Pausing and resuming must leave exactly one unreleased clip, so resume does not leave a
        // second music player alive.
        assertEquals(1, unreleased());
    }

    @Test
    public void refusedPermissionsShowTheToastAndWireNothing() {
        // Overrides the grant made in setUpHost, so setup has to ask for the permissions instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Hands back the same permissions MainActivity asked for, both refused.
        activity.onRequestPermissionsResult(1001, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("Bạn cần Cấp quyền cho ứng dụng, vui lòng thử lại!", ShadowToast.getTextOfLatestToast());
        // On refusal, the buttons get no listeners and no music starts.
        assertFalse(activity.findViewById(R.id.btn_start).hasOnClickListeners());
        assertFalse(activity.findViewById(R.id.btn_volum).hasOnClickListeners());
        assertFalse(activity.getBackground().isPlaying());
    }

    @Test
    public void musicToggleIsSavedAndMutesTheStartDialogAndPlayScreen() {
        MainActivity activity = home();
        activity.findViewById(R.id.btn_volum).performClick();
        assertEquals(R.drawable.btn_off_volum, volumIcon(activity));
        // The default passed is the opposite of the expected value, so the assertion holds only if
        // the key was actually written; the later check does the same the other way round.
        assertFalse(activity.getSharedPreferences("my_data", Context.MODE_PRIVATE).getBoolean("VOLUM", true));
        assertFalse(anyClipPlaying());

        activity.findViewById(R.id.btn_start).performClick();
        Dialog start = ShadowDialog.getLatestDialog();
        start.findViewById(R.id.btn_ok).performClick();
        // A play screen built after the toggle, plus a 50:50 tap, still starts no clip, so the
        // muted setting reaches screens opened later.
        PlayActivity game = play();
        game.findViewById(R.id.btn_percent50).performClick();
        assertFalse(anyClipPlaying());

        activity.findViewById(R.id.btn_volum).performClick();
        assertEquals(R.drawable.btn_on_volum, volumIcon(activity));
        assertTrue(activity.getSharedPreferences("my_data", Context.MODE_PRIVATE).getBoolean("VOLUM", false));
        assertTrue(activity.getBackground().isPlaying());
    }

    @Test
    public void startDialogCancelGivesTheMusicBackAndOkOpensThePlayScreen() {
        MainActivity activity = home();
        activity.findViewById(R.id.btn_start).performClick();
        Dialog start = ShadowDialog.getLatestDialog();
        // The start dialog plays a clip of its own while it is open.
        assertTrue(anyClipPlaying());
        start.findViewById(R.id.btn_cancel).performClick();
        assertFalse(start.isShowing());
        // Cancel closes the dialog and resumes the paused music.
        assertTrue(activity.getBackground().isPlaying());

        activity.findViewById(R.id.btn_start).performClick();
        start = ShadowDialog.getLatestDialog();
        start.findViewById(R.id.btn_ok).performClick();
        // After OK both buttons are disabled, so further taps during the delay fire nothing. The
        // play screen starts only after 1000 ms.
        assertFalse(start.findViewById(R.id.btn_ok).isEnabled());
        assertFalse(start.findViewById(R.id.btn_cancel).isEnabled());
        assertFalse(activity.getBackground().isPlaying());
        idle(1000);
        assertStarted(activity, PlayActivity.class);
        assertFalse(start.isShowing());
    }
}

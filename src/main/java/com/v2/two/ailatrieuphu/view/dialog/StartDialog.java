/*
 * Confirmation dialog shown before a new game, playing a ready clip as soon as it is built when
 * sound is on. Cancel stops that clip and hands control back to the opening activity through
 * StartSound so its music can restart; OK plays a second clip and opens PlayActivity once that
 * clip has finished. Both clips belong to this dialog and are released when it stops.
 */
package com.v2.two.ailatrieuphu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.v2.two.ailatrieuphu.R;
import com.v2.two.ailatrieuphu.StartSound;
import com.v2.two.ailatrieuphu.model.Utils;
import com.v2.two.ailatrieuphu.view.activity.PlayActivity;

public class StartDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private MediaPlayer playerBG;
    private Boolean isOnVolum;
    private StartSound startSound;
    private SharedPreferences sharedPreferences;


    //start dialog
    private MediaPlayer player, playerSanSang;

    public StartDialog(@NonNull Context context, MediaPlayer background) {
        super(context);
        this.context = context;
        // The context must implement StartSound, or this cast fails.
        startSound = (StartSound) context;
        this.playerBG = background;

        //ánh xạ sharedpreferences
        sharedPreferences = context.getSharedPreferences("my_data", Context.MODE_PRIVATE);
        // Same preferences file and key that MainActivity writes, defaulting to sound on.
        isOnVolum = sharedPreferences.getBoolean(Utils.VOLUM, true);

        //player start dialog
        player = MediaPlayer.create(context, R.raw.ready_b);
        playerSanSang = MediaPlayer.create(context, R.raw.gofind);
        // Played from the constructor, so the clip begins before show is called.
        if (isOnVolum) player.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        initDialog();
    }

    private void initDialog() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                if (player.isPlaying()) player.stop();
                startSound.startSound(isOnVolum);
                dismiss();
                break;
            case R.id.btn_ok:
                if (player.isPlaying()) player.stop();

                // Both buttons are disabled so a second tap cannot post another launch or cut off
                // the go clip.
                findViewById(R.id.btn_cancel).setEnabled(false);
                findViewById(R.id.btn_ok).setEnabled(false);

                if (isOnVolum) playerSanSang.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, PlayActivity.class);
                        context.startActivity(intent);
                        dismiss();
                    }
                }, isOnVolum ? playerSanSang.getDuration() : 1000);
                break;
        }
    }

    /**
     * Runs when the dialog is dismissed; both clips are released with it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        player.release();
        playerSanSang.release();
    }
}

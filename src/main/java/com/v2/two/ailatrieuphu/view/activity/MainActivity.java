/*
 * Main menu screen that plays looping background music, shows a banner ad and opens either the
 * start dialog or the ranking screen. On launch it asks for external storage read and write
 * permissions, and only once both are held does setUpView read the saved sound setting, load the
 * ad and wire the buttons. The MediaPlayer in background is passed to StartDialog and is rebuilt
 * by onResume, initSound and the volume toggle, while onStop only stops it. The volume flag lives
 * in the "my_data" preferences under Utils.VOLUM, the same file StartDialog reads.
 */
package com.v2.two.ailatrieuphu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.v2.two.ailatrieuphu.R;
import com.v2.two.ailatrieuphu.StartSound;
import com.v2.two.ailatrieuphu.model.Utils;
import com.v2.two.ailatrieuphu.view.dialog.StartDialog;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainActivity extends AppCompatActivity implements View.OnClickListener,StartSound {

    private ImageView btnVolum;
    private MediaPlayer background;
    private Boolean isOnVolum;

    //banner
    private AdView banner;

    //khai báo shareprefrence
    private SharedPreferences sharedPreferences;
    /**
     * Editor kept for the life of the activity; the volume toggle writes through it.
     */
    private SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //NOTIFICATION BAR
        if (Build.VERSION.SDK_INT >= 21){
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.color_status_bar));
        }

        //request quyền
        requestPermissions();
    }

    /**
     * Runs once the permissions are held, either straight from requestPermissions or from
     * onRequestPermissionsResult. The sound setting defaults to on when nothing has been saved.
     * The start below only happens when a player already exists and is idle.
     */
    private void setUpView() {
        //ánh xạ share preference
        sharedPreferences = getSharedPreferences("my_data", Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();

        //play background
        isOnVolum = sharedPreferences.getBoolean(Utils.VOLUM, true);
        if (isOnVolum) {
            if (background != null && !background.isPlaying()) {
                background.start();
            }
        }

        //ánh xạ banner
        requestAds();

        initView();
    }

    private void requestAds() {
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        banner = findViewById(R.id.banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
    }

    /**
     * A stopped MediaPlayer cannot simply be started again, so the old one is released and a fresh
     * one is created from the raw resource, then set to loop.
     */
    private void initSound() {
        if (background != null) background.release();
        background = MediaPlayer.create(this, R.raw.bgmusic);
        if (!background.isPlaying()) background.start();
        background.setLooping(true);
    }

    /**
     * Leaves the player stopped but not released; the next initSound or onResume replaces it.
     */
    private void stopSound() {
        if (background != null && background.isPlaying()) background.stop();
    }

    private void initView() {
        btnVolum = findViewById(R.id.btn_volum);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_xep_hang).setOnClickListener(this);
        btnVolum.setImageResource(isOnVolum ? R.drawable.btn_on_volum : R.drawable.btn_off_volum);
        btnVolum.setOnClickListener(this);
    }

    public MediaPlayer getBackground() {
        return background;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // Music is stopped before the dialog opens; the dialog calls startSound when
                // cancelled so the music can come back.
                if (background != null && background.isPlaying()) {
                    background.stop();
                }
                new StartDialog(this, background).show();
                break;
            case R.id.btn_xep_hang:
                startActivity(new Intent(this, XepHangActivity.class));
                break;
            case R.id.btn_volum:
                // The icon is picked from the old value, so it shows the state after the toggle:
                // on before the tap gives the off icon.
                btnVolum.setImageResource(isOnVolum ? R.drawable.btn_off_volum : R.drawable.btn_on_volum);
                if (isOnVolum) {
                    stopSound();
                } else {
                    initSound();
                }
                isOnVolum = !isOnVolum;
                edit.putBoolean(Utils.VOLUM, isOnVolum);
                // commit writes synchronously, so the new value is stored before StartDialog reads
                // it.
                edit.commit();
                break;
        }
    }

    private static final int REQUEST_CODE_PERMISSIONS = 1001;

    private void requestPermissions() {
        // Below API 23 the permissions are granted at install, so setup runs at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_PERMISSIONS);
            } else {
                setUpView();
            }
        } else {
            setUpView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both results must be granted, in the READ then WRITE order they were requested. On
        // refusal only a toast is shown and setUpView does not run, so the buttons stay without
        // listeners until the activity is created again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            setUpView();
        } else {
            Toast.makeText(this, "Bạn cần Cấp quyền cho ứng dụng, vui lòng thử lại!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new player is created on every resume because onStop leaves the old one stopped. The
        // old one is released first, as a pause without a stop leaves it playing. isOnVolum is
        // null until setUpView has run, for example while the permission prompt is open.
        if (background != null) background.release();
        background = MediaPlayer.create(this, R.raw.bgmusic);
        background.setLooping(true);
        if (isOnVolum != null && isOnVolum && !background.isPlaying()) {
            background.start();
        }

        // banner is null until requestAds has run.
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only stops the player; onResume builds a new one when the screen returns.
        if (background != null && background.isPlaying()) background.stop();
    }

    @Override
    public void startSound(boolean isPlaySound) {
       // Called back by StartDialog after its cancel button with the saved sound setting; when
       // sound is off nothing restarts.
       if (isPlaySound) initSound();
    }

    @Override
    public void onPause() {
        if (banner != null) {
            banner.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (banner != null) {
            banner.destroy();
        }
        // Releasing here keeps the player's native resources from outliving the activity.
        if (background != null) background.release();
        super.onDestroy();
    }
}

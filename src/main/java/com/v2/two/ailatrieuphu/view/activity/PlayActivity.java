/*
 * Runs one fifteen-question quiz game. Questions are loaded from the database and sorted, then
 * shown one at a time with a 31-second countdown, and voice clips play when sound is on. Tapping
 * an answer stops the timer and locks the options. After a delay matched to a clip, a right answer
 * advances index and a wrong one shows a losing dialog whose prize depends on index. The fields
 * index and chooseCase are shared by timer callbacks, handlers, lifelines and watchVideo, so
 * onCreate must build views, sounds and data before initQuestion, which reads all three.
 */
package com.v2.two.ailatrieuphu.view.activity;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.v2.two.ailatrieuphu.R;
import com.v2.two.ailatrieuphu.WatchVideo;
import com.v2.two.ailatrieuphu.database.DBManager;
import com.v2.two.ailatrieuphu.model.Question;
import com.v2.two.ailatrieuphu.model.Utils;
import com.v2.two.ailatrieuphu.view.dialog.CallDialog;
import com.v2.two.ailatrieuphu.view.dialog.DungChoiDialog;
import com.v2.two.ailatrieuphu.view.dialog.KhanGiaDialog;
import com.v2.two.ailatrieuphu.view.dialog.ThuaDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Implementing WatchVideo lets another component call watchVideo to move the game past the current
 * question.
 */
public class PlayActivity extends AppCompatActivity implements View.OnClickListener, WatchVideo {

    private TextView tvQuestion, tvA, tvB, tvC, tvD, tvLevel, tvMoney, tvTime;
    private TableRow rowMenu1, rowMenu2, rowMenu3, rowMenu4, rowMenu5;
    private TableRow rowMenu6, rowMenu7, rowMenu8, rowMenu9, rowMenu10;
    private TableRow rowMenu11, rowMenu12, rowMenu13, rowMenu14, rowMenu15;
    private ImageView btnPercent50, btnCall, btnRestart, btnKhanGia;
    /**
     * Zero-based number of the current question, 0 to 14 while playing. It picks the question, its
     * clip in listPlayerCauHoi and its row in listTableRow, and it reaches 15 after the last
     * question is passed.
     */
    private int index = 0;
    private List<Question> mListQuestion = new ArrayList<>();
    private List<TextView> listTextView = new ArrayList<>();
    private List<TableRow> listTableRow = new ArrayList<>();
    /**
     * One-based correct option (1 is A, 4 is D), parsed in initQuestion. setChoose compares it
     * with the tapped position, and code that indexes the per-option lists subtracts 1 from it.
     */
    private int chooseCase;
    private DrawerLayout drawerLayout;
    private ImageView imgTime;
    /**
     * Count of options the fifty-fifty lifeline has removed; getPercent50 stops recursing when it
     * reaches 2.
     */
    private int isPercent = 0;
    private CountDownTimer countDownTimer;
    private MediaPlayer winA, winB, winC, winD, loseA, loseB, loseC, loseD;
    private MediaPlayer cau1, cau2, cau3, cau4, cau5, cau6, cau7, cau8, cau9, cau10,
            cau11, cau12, cau13, cau14, cau15;
    private MediaPlayer traloiA, traloiB, traloiC, traloiD;
    private MediaPlayer playerCall, playerKhanGia, playerOutTime, playerPercent50;
    private MediaPlayer mediaPlayerCau5, mediaPlayerCau10;

    /**
     * Sound switch read from preferences. Every clip start checks it, and so does every choice
     * between a clip length and a fixed delay.
     */
    private Boolean isOnVolum;
    /**
     * Set true in onCreate; within this class it is only read and written through getGift and
     * setGift.
     */
    private Boolean isGift;
    /**
     * Per-option lists are ordered A to D, so position - 1 or chooseCase - 1 selects a clip.
     * listPlayerCauHoi is ordered by question, so index selects one.
     */
    private List<MediaPlayer> listPlayerWin = new ArrayList<>();
    private List<MediaPlayer> listPlayerLoser = new ArrayList<>();
    private List<MediaPlayer> listPlayerCauHoi = new ArrayList<>();
    private List<MediaPlayer> listPlayerTraLoi = new ArrayList<>();
    private CallDialog dialogCall;
    private ThuaDialog thuaDialog;
    private DungChoiDialog dialogDungChoi;
    private KhanGiaDialog dialogKhanGia;
    private ThuaDialog dialogThua;
    private AdView banner;
    private SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // Window.setStatusBarColor exists only from API level 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.color_status_bar));
        }
        sharedPreferences = getSharedPreferences("my_data", MODE_PRIVATE);

        // With no saved preference, sound defaults to on.
        isOnVolum = sharedPreferences.getBoolean(Utils.VOLUM, true);
        isGift = true;

        // Order matters: initQuestion needs the views, the question clips and the question list
        // created by the three calls before it.
        requestAds();
        initView();
        initSound();
        initData();
        initQuestion(index);

    }

    private void requestAds() {
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        banner = findViewById(R.id.banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

    }

    public Boolean getGift() {
        return isGift;
    }

    public void setGift(Boolean gift) {
        isGift = gift;
    }

    private void initSound() {
        // A single draw picks the variant for all four losing clips and the first milestone clip,
        // so they come from the same set within one game.
        Random rd = new Random();
        int nextInt = rd.nextInt(2);
        loseA = MediaPlayer.create(this, nextInt == 0 ? R.raw.lose_a : R.raw.lose_a2);
        loseB = MediaPlayer.create(this, nextInt == 0 ? R.raw.lose_b : R.raw.lose_b2);
        loseC = MediaPlayer.create(this, nextInt == 0 ? R.raw.lose_c : R.raw.lose_c2);
        loseD = MediaPlayer.create(this, nextInt == 0 ? R.raw.lose_d : R.raw.lose_d2);
        mediaPlayerCau5 = MediaPlayer.create(this, nextInt == 0 ? R.raw.chuc_mung_vuot_moc_01_0 : R.raw.chuc_mung_vuot_moc_01_1);
        mediaPlayerCau10 = MediaPlayer.create(this, R.raw.chuc_mung_vuot_moc_02_0);
        listPlayerLoser.add(loseA);
        listPlayerLoser.add(loseB);
        listPlayerLoser.add(loseC);
        listPlayerLoser.add(loseD);
        initMediaWin();
        initMediaCauHoi();

        playerPercent50 = MediaPlayer.create(this, R.raw.sound5050);
        playerCall = MediaPlayer.create(this, R.raw.call);
        playerKhanGia = MediaPlayer.create(this, R.raw.khan_gia);

        playerOutTime = MediaPlayer.create(this, R.raw.out_of_time);
    }


    /**
     * Called at start-up and again after every right answer, so the win and answer clips are drawn
     * anew for each question.
     */
    private void initMediaWin() {
        Random rd = new Random();
        // The previous set is released before it is replaced.
        for (MediaPlayer player : listPlayerTraLoi) player.release();
        for (MediaPlayer player : listPlayerWin) player.release();
        listPlayerTraLoi.clear();
        listPlayerWin.clear();
        // nextInt (0 to 2) picks the three-way variant for A to C. Option D has only two variants,
        // so mNextInt (0 or 1) picks it and also picks the whole answer-clip set.
        int nextInt = rd.nextInt(3);
        winA = MediaPlayer.create(this, nextInt == 0 ? R.raw.true_a : nextInt == 1 ? R.raw.true_a2 : R.raw.true_a3);
        winB = MediaPlayer.create(this, nextInt == 0 ? R.raw.true_b : nextInt == 1 ? R.raw.true_b2 : R.raw.true_b3);
        winC = MediaPlayer.create(this, nextInt == 0 ? R.raw.true_c : nextInt == 1 ? R.raw.true_c2 : R.raw.true_c3);
        int mNextInt = rd.nextInt(2);
        winD = MediaPlayer.create(this, mNextInt == 0 ? R.raw.true_d2 : R.raw.true_d3);
        listPlayerWin.add(winA);
        listPlayerWin.add(winB);
        listPlayerWin.add(winC);
        listPlayerWin.add(winD);

        traloiA = MediaPlayer.create(this, mNextInt == 0 ? R.raw.ans_a : R.raw.ans_a2);
        traloiB = MediaPlayer.create(this, mNextInt == 0 ? R.raw.ans_b : R.raw.ans_b2);
        traloiC = MediaPlayer.create(this, mNextInt == 0 ? R.raw.ans_c : R.raw.ans_c2);
        traloiD = MediaPlayer.create(this, mNextInt == 0 ? R.raw.ans_d : R.raw.ans_d2);

        listPlayerTraLoi.add(traloiA);
        listPlayerTraLoi.add(traloiB);
        listPlayerTraLoi.add(traloiC);
        listPlayerTraLoi.add(traloiD);

    }

    /**
     * One draw selects between the two recordings for the questions that have both; questions 6
     * and 10 to 15 have a single clip.
     */
    private void initMediaCauHoi() {
        Random rd = new Random();
        int nextInt = rd.nextInt(2);
        cau1 = MediaPlayer.create(this, nextInt == 1 ? R.raw.ques1 : R.raw.ques1_b);
        cau2 = MediaPlayer.create(this, nextInt == 1 ? R.raw.ques2_b : R.raw.ques2);
        cau3 = MediaPlayer.create(this, nextInt == 1 ? R.raw.ques3_b : R.raw.ques3);
        cau4 = MediaPlayer.create(this, nextInt == 1 ? R.raw.ques4 : R.raw.ques4_b);
        cau5 = MediaPlayer.create(this, nextInt == 1 ? R.raw.ques5 : R.raw.ques5_b);
        cau6 = MediaPlayer.create(this, R.raw.ques6);
        cau7 = MediaPlayer.create(this, nextInt == 1 ? R.raw.ques7_b : R.raw.ques7);
        cau8 = MediaPlayer.create(this, nextInt == 1 ? R.raw.ques8 : R.raw.ques8_b);
        cau9 = MediaPlayer.create(this, nextInt == 1 ? R.raw.ques9_b : R.raw.ques9);
        cau10 = MediaPlayer.create(this, R.raw.ques10);
        cau11 = MediaPlayer.create(this, R.raw.ques11);
        cau12 = MediaPlayer.create(this, R.raw.ques12);
        cau13 = MediaPlayer.create(this, R.raw.ques13);
        cau14 = MediaPlayer.create(this, R.raw.ques14);
        cau15 = MediaPlayer.create(this, R.raw.ques15);

        listPlayerCauHoi.add(cau1);
        listPlayerCauHoi.add(cau2);
        listPlayerCauHoi.add(cau3);
        listPlayerCauHoi.add(cau4);
        listPlayerCauHoi.add(cau5);
        listPlayerCauHoi.add(cau6);
        listPlayerCauHoi.add(cau7);
        listPlayerCauHoi.add(cau8);
        listPlayerCauHoi.add(cau9);
        listPlayerCauHoi.add(cau10);
        listPlayerCauHoi.add(cau11);
        listPlayerCauHoi.add(cau12);
        listPlayerCauHoi.add(cau13);
        listPlayerCauHoi.add(cau14);
        listPlayerCauHoi.add(cau15);

    }

    /**
     * Resets the four options, fills in the question at index and starts a fresh countdown. index
     * must be below both 15 and the size of mListQuestion, or the list lookups throw.
     */
    private void initQuestion(final int index) {
        Question question = mListQuestion.get(index);
        if (isOnVolum) {
            listPlayerCauHoi.get(index).start();
        }
        // getTrueCase must hold the text of a number from 1 to 4, or parseInt throws
        // NumberFormatException.
        chooseCase = Integer.parseInt(question.getTrueCase());
        // Re-enables options disabled by the previous answer or by fifty-fifty; their text is
        // rewritten below.
        for (TextView textView : listTextView) {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.bg_nomal);
        }
        imgTime.setImageResource(R.drawable.bg_time_1);
        tvLevel.setText("Câu " + (index + 1));
        tvQuestion.setText(question.getQuestion());
        tvA.setText("A. " + question.getCaseA());
        tvB.setText("B. " + question.getCaseB());
        tvC.setText("C. " + question.getCaseC());
        tvD.setText("D. " + question.getCaseD());
        // Ticks every second for 31 seconds. The shown value is truncated by integer division, so
        // 9500 ms left shows 9, and once under 10000 ms the clock image switches.
        countDownTimer = new CountDownTimer(31 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTime.setText(millisUntilFinished / 1000 + "");
                if (millisUntilFinished < 10 * 1000) {
                    imgTime.setImageResource(R.drawable.bg_time_2);
                }
            }

            @Override
            public void onFinish() {
                // A timer that finishes after the activity has begun closing does nothing.
                if (isFinishing()) return;
                tvTime.setText("0");
                String moneys = "0";
                // Prize tiers by index: 0 to 4 give "0", 5 to 9 give "2.000", 10 to 14 give
                // "22.000". Running out of time on question 7 (index 6) therefore shows "2.000".
                if (index >= 5 && index < 10) {
                    moneys = "2.000";
                } else if (index < 15 && index >= 10) {
                    moneys = "22.000";
                }

                if (isOnVolum) {
                    playerOutTime.start();
                }
                // Open lifeline dialogs are closed so the losing dialog is the one left on screen.
                if (dialogCall != null && dialogCall.isShowing()) {
                    dialogCall.dismiss();
                }
                if (dialogKhanGia != null && dialogKhanGia.isShowing()) {
                    dialogKhanGia.dismiss();
                }
                // No losing dialog appears while the stop-playing dialog is showing.
                if (dialogDungChoi == null || !dialogDungChoi.isShowing()) {
                    thuaDialog = new ThuaDialog(PlayActivity.this, moneys);
                    thuaDialog.show();
                }

                countDownTimer.cancel();
            }
        }.start();

    }

    /**
     * Binds views and listeners. The option list is built A to D so it lines up with positions 1
     * to 4, and rows 1 to 15 go in order so a row's list index equals the question index.
     */
    private void initView() {
        tvQuestion = findViewById(R.id.tv_question);
        tvA = findViewById(R.id.tv_a);
        tvB = findViewById(R.id.tv_b);
        tvC = findViewById(R.id.tv_c);
        tvD = findViewById(R.id.tv_d);

        rowMenu1 = findViewById(R.id.tv_core_1);
        rowMenu2 = findViewById(R.id.tv_core_2);
        rowMenu3 = findViewById(R.id.tv_core_3);
        rowMenu4 = findViewById(R.id.tv_core_4);
        rowMenu5 = findViewById(R.id.tv_core_5);
        rowMenu6 = findViewById(R.id.tv_core_6);
        rowMenu7 = findViewById(R.id.tv_core_7);
        rowMenu8 = findViewById(R.id.tv_core_8);
        rowMenu9 = findViewById(R.id.tv_core_9);
        rowMenu10 = findViewById(R.id.tv_core_10);
        rowMenu11 = findViewById(R.id.tv_core_11);
        rowMenu12 = findViewById(R.id.tv_core_12);
        rowMenu13 = findViewById(R.id.tv_core_13);
        rowMenu14 = findViewById(R.id.tv_core_14);
        rowMenu15 = findViewById(R.id.tv_core_15);

        btnPercent50 = findViewById(R.id.btn_percent50);
        btnCall = findViewById(R.id.btn_call);
        btnRestart = findViewById(R.id.btn_restart);
        btnKhanGia = findViewById(R.id.btn_khan_gia);

        listTableRow.add(rowMenu1);
        listTableRow.add(rowMenu2);
        listTableRow.add(rowMenu3);
        listTableRow.add(rowMenu4);
        listTableRow.add(rowMenu5);
        listTableRow.add(rowMenu6);
        listTableRow.add(rowMenu7);
        listTableRow.add(rowMenu8);
        listTableRow.add(rowMenu9);
        listTableRow.add(rowMenu10);
        listTableRow.add(rowMenu11);
        listTableRow.add(rowMenu12);
        listTableRow.add(rowMenu13);
        listTableRow.add(rowMenu14);
        listTableRow.add(rowMenu15);

        listTextView.add(tvA);
        listTextView.add(tvB);
        listTextView.add(tvC);
        listTextView.add(tvD);

        imgTime = findViewById(R.id.img_time);

        tvLevel = findViewById(R.id.tv_level);
        tvMoney = findViewById(R.id.tv_money);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Locked closed so the player cannot swipe the ladder open; setChoose opens and closes it
        // in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        tvTime = findViewById(R.id.tv_time);

        tvA.setOnClickListener(this);
        tvB.setOnClickListener(this);
        tvC.setOnClickListener(this);
        tvD.setOnClickListener(this);
        btnPercent50.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnRestart.setOnClickListener(this);
        btnKhanGia.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);


    }

    /**
     * Replaces the whole question list. Collections.sort uses Question's natural ordering, which
     * determines the question that appears at each index.
     */
    private void initData() {
        mListQuestion = new DBManager(this).getQuestions();
        Collections.sort(mListQuestion);
    }


    @Override
    public void onClick(View view) {
        // Option taps go to setChoose with a one-based position; lifelines disable their own
        // button so each can be used once.
        switch (view.getId()) {
            case R.id.tv_a:
                setChoose(tvA, 1);
                break;
            case R.id.tv_b:
                setChoose(tvB, 2);
                break;
            case R.id.tv_c:
                setChoose(tvC, 3);
                break;
            case R.id.tv_d:
                setChoose(tvD, 4);
                break;
            case R.id.btn_call:
                if (isOnVolum) {
                    playerCall.start();
                }
                btnCall.setImageResource(R.drawable.bg_faile_call);
                btnCall.setEnabled(false);
                // The call dialog waits for the call clip to finish, or 500 ms when muted, and
                // receives chooseCase so it can refer to the right answer.
                final Handler handlerCall = new Handler();
                handlerCall.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is shown once the game was left through the stop dialog.
                        if (isFinishing()) return;
                        dialogCall = new CallDialog(PlayActivity.this, chooseCase);
                        dialogCall.show();
                        handlerCall.removeCallbacks(this);
                    }
                }, isOnVolum ? playerCall.getDuration() : 500);


                break;
            case R.id.btn_khan_gia:
                btnKhanGia.setImageResource(R.drawable.bg_faile_help);
                btnKhanGia.setEnabled(false);

                if (isOnVolum) {
                    playerKhanGia.start();
                }

                final Handler handlerKhanGia = new Handler();
                handlerKhanGia.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        dialogKhanGia = new KhanGiaDialog(PlayActivity.this, chooseCase);
                        dialogKhanGia.show();
                        handlerKhanGia.removeCallbacks(this);
                    }
                }, isOnVolum ? playerKhanGia.getDuration() - 2000 : 500);
                break;
            case R.id.btn_percent50:

                if (isOnVolum) {
                    playerPercent50.start();
                }

                btnPercent50.setImageResource(R.drawable.bg_faile_percent50);
                btnPercent50.setEnabled(false);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 5 matches no option slot, so the first draw has nothing to avoid except
                        // the correct answer.
                        getPercent50(5);
                        handler.removeCallbacks(this);
                    }
                }, isOnVolum ? playerPercent50.getDuration() : 1000);

                break;
            // Restart reloads the question list and shows the question at the same index again.
            case R.id.btn_restart:
                btnRestart.setImageResource(R.drawable.bg_faile_restart);
                btnRestart.setEnabled(false);

                initData();
                // The old timer has to be cancelled before initQuestion overwrites the field, or
                // both timers would keep ticking and both could end the game.
                countDownTimer.cancel();
                initQuestion(index);
                break;
            case R.id.btn_back:
                // The stop dialog receives whatever prize text the money view shows at that
                // moment.
                dialogDungChoi = new DungChoiDialog(this, tvMoney.getText().toString());
                dialogDungChoi.show();
                break;
        }
    }

    /**
     * Removes two wrong options at random, recursing until two are gone. removedCase is the
     * zero-based slot removed on the previous step; callers pass 5, which matches no slot, to mean
     * nothing has been removed yet. A draw of the correct slot (chooseCase is one-based, hence i +
     * 1) or the slot just removed is redrawn. The recursion ends once isPercent reaches 2.
     */
    private void getPercent50(int removedCase) {

        Random rd = new Random();
        int i = rd.nextInt(4);
        // For example, with chooseCase 3 and removedCase 1, a draw of 2 or 1 recurses, while a draw
        // of 0 or 3 clears that option.
        if (chooseCase == i + 1 || removedCase == i) {
            getPercent50(removedCase);
        } else {
            listTextView.get(i).setText("");
            listTextView.get(i).setEnabled(false);
            isPercent++;
            if (isPercent < 2) {
                getPercent50(i);
            }
        }

    }

    /**
     * Handles a tap on option position (1 to 4). The result is revealed only after the answer clip
     * plus 2000 ms, or 2000 ms when muted, and each outcome then schedules its own follow-up.
     */
    private void setChoose(final TextView textView, final int position) {
        // Stopping the countdown first keeps a timeout from firing during the reveal delay.
        countDownTimer.cancel();

        textView.setBackgroundResource(R.drawable.bg_choose);
        // All options are locked so a second tap cannot start another reveal.
        for (TextView textViewDis : listTextView) {
            textViewDis.setEnabled(false);
        }

        if (isOnVolum) {
            listPlayerTraLoi.get(position - 1).start();
        }

        final Handler handlerTraLoi = new Handler();
        handlerTraLoi.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A game left through the stop dialog meanwhile goes no further, and its clips
                // are released.
                if (isFinishing()) return;
                if (chooseCase == position) {
                    textView.setBackgroundResource(R.drawable.bg_true);
                    // Draws fresh clips before the win clip below is picked from the new set.
                    initMediaWin();


                    tvTime.setText("30");

                    // Only the current question's row is highlighted; every other row is reset to
                    // transparent.
                    for (int i = 0; i < listTableRow.size(); i++) {
                        if (i == index) {
                            listTableRow.get(index).setBackgroundResource(R.color.colorAccent);
                        } else {
                            listTableRow.get(i).setBackgroundResource(R.color.colortransparent);
                        }
                    }

                    if (isOnVolum) {
                        listPlayerWin.get(chooseCase - 1).start();
                    }
                    // Opens the locked drawer to show the ladder until the next question loads.
                    drawerLayout.openDrawer(Gravity.RIGHT);

                    // The delay is computed now, before index is incremented, so it uses the clip
                    // length of the question just answered.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            index++;
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                            // Money labels are looked up by the count of questions passed. After
                            // the first right answer index is 1, so entry 0 is shown.
                            tvMoney.setText(Utils.getMoney().get(index - 1));
                            // At 15 no question is left, so only a toast is shown and no timer
                            // restarts.
                            if (index < 15) {

                                initQuestion(index);

                            } else {
                                Toast.makeText(PlayActivity.this, "You win", Toast.LENGTH_SHORT).show();
                            }
                            handler.removeCallbacks(this);
                        }
                    }, isOnVolum ? (listPlayerCauHoi.get(index).getDuration() + 2000) : 2000);

                } else {


                    if (isOnVolum) {
                        // The losing clip is chosen by the correct option, not the tapped one.
                        listPlayerLoser.get(chooseCase - 1).start();
                    }

                    // The correct option is shown in the success style and the tapped one in the
                    // failure style.
                    listTextView.get(chooseCase - 1).setBackgroundResource(R.drawable.bg_true);
                    textView.setBackgroundResource(R.drawable.bg_faile);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            String money = "0";
                            // Same prize tiers as the timeout: a wrong answer on index 12 shows
                            // "22.000".
                            if (index >= 5 && index < 10) {
                                money = "2.000";
                            } else if (index < 15 && index >= 10) {
                                money = "22.000";
                            }


                            dialogThua = new ThuaDialog(PlayActivity.this, money);
                            dialogThua.show();
                            handler.removeCallbacks(this);
                        }
                    }, isOnVolum ? listPlayerLoser.get(chooseCase - 1).getDuration() : 2000);

                }
                handlerTraLoi.removeCallbacks(this);
            }
        }, isOnVolum ? listPlayerTraLoi.get(position - 1).getDuration() + 2000 : 2000);


    }


    /**
     * The banner's resume, pause and destroy calls follow the activity lifecycle.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    public void onPause() {
        if (banner != null) {
            banner.pause();
        }

        super.onPause();
    }

    /**
     * Called before the activity is destroyed. The countdown stops with it, so a game left through
     * the stop-playing dialog does not run out later, and every clip is released.
     */
    @Override
    public void onDestroy() {
        if (banner != null) {
            banner.destroy();
        }
        // countDownTimer is always set by this point, because onCreate calls initQuestion.
        countDownTimer.cancel();
        for (List<MediaPlayer> players : Arrays.asList(listPlayerWin, listPlayerLoser, listPlayerCauHoi, listPlayerTraLoi)) {
            for (MediaPlayer player : players) player.release();
        }
        // These single clips are not in any of the four lists, so they are released separately.
        for (MediaPlayer player : Arrays.asList(mediaPlayerCau5, mediaPlayerCau10, playerPercent50, playerCall, playerKhanGia, playerOutTime)) {
            player.release();
        }

        super.onDestroy();
    }

    /**
     * Left empty, so the system back key does nothing; the game is left through btn_back and its
     * stop dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * When called with true, passes the current question after a delay. It moves to the next
     * question or shows the win toast, and skips the reveal, the row highlight and the drawer.
     */
    @Override
    public void watchVideo(boolean isDuDieuKienMoThuoc) {
        if (isDuDieuKienMoThuoc) {


            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    index++;
                    // Like the right-answer path, the money label uses entry index - 1 after the
                    // increment.
                    tvMoney.setText(Utils.getMoney().get(index - 1));
                    if (index < 15) {
                        initQuestion(index);
                    } else {
                        Toast.makeText(PlayActivity.this, "You win", Toast.LENGTH_SHORT).show();
                    }
                    handler.removeCallbacks(this);
                }
            }, isOnVolum ? (listPlayerCauHoi.get(index).getDuration() + 2000) : 2000);


        }
    }
}

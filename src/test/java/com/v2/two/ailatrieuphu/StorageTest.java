/*
 * Checks the two stores. Scores written under ailatrieuphu/diemcao appear on the ranking screen in
 * numeric order. DBManager's insert, update and delete on the User table report whether they
 * touched a row.
 */
package com.v2.two.ailatrieuphu;

import android.app.Activity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.v2.two.ailatrieuphu.database.DBManager;
import com.v2.two.ailatrieuphu.model.XepHang;
import com.v2.two.ailatrieuphu.view.activity.MainActivity;
import com.v2.two.ailatrieuphu.view.activity.XepHangActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 14, the ranking of the online scores, and job 15, the local high-score table.
 */
public class StorageTest extends AppTest {

    @Test
    public void rankingListsSavedScoresHighestPrizeFirst() {
        DatabaseReference scores = FirebaseDatabase.getInstance().getReference().child("ailatrieuphu").child("diemcao");
        scores.child("1").setValue(new XepHang("An", "400"));
        // The scores are written in this order so that the ranking must reorder them: as numbers
        // 22000 sorts above 400, though "400" is the larger string.
        scores.child("2").setValue(new XepHang("Bình", "22000"));
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_xep_hang).performClick();
        assertStarted(home, XepHangActivity.class);

        assertEquals(Arrays.asList("1 Bình 22000 $", "2 An 400 $"), ranking());
    }

    @Test
    public void highScoreTableReadsAndWritesUserRows() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // The table starts empty in each test.
        assertEquals(0, db.getHighScores().size());
        String[] columns = {"name", "high_score", "date"};
        assertTrue(db.insert(DBManager.TABLE_USER, columns, new String[]{"An", "200", "2026-12-17"}));
        // An insert into a table that does not exist returns false rather than throwing.
        assertFalse(db.insert("NoTable", columns, new String[]{"An", "200", "2026-12-17"}));
        assertEquals(1, db.getHighScores().size());
        // Each game screen makes a new DBManager; the rows stay.
        assertEquals(1, new DBManager(RuntimeEnvironment.getApplication()).getHighScores().size());

        String[] score = {"high_score"};
        assertTrue(db.update(DBManager.TABLE_USER, score, new String[]{"2000"}, "name = ?", new String[]{"An"}));
        // update and delete report false when no row matches: no row has this name, and after the
        // update no row holds 200 any more.
        assertFalse(db.update(DBManager.TABLE_USER, score, new String[]{"0"}, "name = ?", new String[]{"Bình"}));
        assertFalse(db.delete(DBManager.TABLE_USER, "high_score = ?", new String[]{"200"}));
        assertTrue(db.delete(DBManager.TABLE_USER, "high_score = ?", new String[]{"2000"}));
        assertEquals(0, db.getHighScores().size());
    }
}

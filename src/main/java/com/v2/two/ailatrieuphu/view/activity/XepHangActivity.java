/*
 * Shows the online ranking in a RecyclerView. onCreate binds an adapter to listXepHang, then reads
 * the ailatrieuphu/diemcao node once and fills that same list from the node's children. Rows
 * appear only after the read returns: the list is then sorted by prize, largest first, and the
 * adapter is told to redraw.
 */
package com.v2.two.ailatrieuphu.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.v2.two.ailatrieuphu.R;
import com.v2.two.ailatrieuphu.adapter.XepHangAdapter;
import com.v2.two.ailatrieuphu.model.XepHang;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ranking screen: every score saved under ailatrieuphu/diemcao, highest prize first.
 */
public class XepHangActivity extends AppCompatActivity {

    /**
     * The adapter holds this very list, so filling it in onDataChange and then calling
     * notifyDataSetChanged is what puts rows on screen.
     */
    private List<XepHang> listXepHang = new ArrayList<>();
    private XepHangAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xep_hang);

        RecyclerView recyclerView = findViewById(R.id.rv_xep_hang);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new XepHangAdapter(listXepHang);
        recyclerView.setAdapter(adapter);

        // A single-value read fires once with the node's current contents, so scores saved later
        // show only when the screen is opened again.
        FirebaseDatabase.getInstance().getReference().child("ailatrieuphu").child("diemcao")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            listXepHang.add(child.getValue(XepHang.class));
                        }
                        // The prize is saved without dots, so it compares as a number.
                        Collections.sort(listXepHang, (a, b) ->
                                Long.compare(Long.parseLong(b.getTien()), Long.parseLong(a.getTien())));
                        // The sort runs before the redraw. For prizes "400" and "22000", the
                        // numeric compare puts 22000 first, where a string compare would put "400"
                        // first. Each tien must be a digit string that fits in a long.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
}

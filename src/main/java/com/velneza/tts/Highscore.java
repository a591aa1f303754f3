/*
 * Shows the ten highest saved scores from the same database node the game writes to. A listener
 * attached in onStart rebuilds the list whenever the node changes, and onStop removes it. Two
 * buttons start a new game or close this screen.
 */
package com.velneza.tts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Highscore extends AppCompatActivity {
    DatabaseReference dbscore;
    ValueEventListener listener;
    List<artist> listindex;
    ListView listdata;
    Button play,exit;
    int skor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highscore);
        dbscore = FirebaseDatabase.getInstance().getReference(artist.class.getSimpleName());
        listindex = new ArrayList<>();
        listdata=findViewById(R.id.list);
        play=findViewById(R.id.play);
        exit=findViewById(R.id.exit);

        play.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                // Starts a game without finishing this screen.
                Intent intent = new Intent(Highscore.this,GameActivity.class);
                startActivity(intent);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Fires with the whole node on every change while the screen is started, so the list is
        // rebuilt from scratch each time.
        listener = dbscore.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Reads every child as an artist, sorts by the comparator so the highest score
                // comes first, and then removes entries from the end until only 10 remain. A new
                // adapter is then set on the list view.
                listindex.clear();
                for(DataSnapshot postSnapshot : dataSnapshot.getChildren()){
                    artist artist = postSnapshot.getValue(artist.class);
                    listindex.add(artist);
                }
                Collections.sort(listindex, artist.ScoreSort);
                if(listindex.size() > 10){
                    for(int i = listindex.size() - 1;i >= 10;i--){
                        listindex.remove(i);
                    }
                }
                list artistAdapter = new list(Highscore.this,listindex);
                listdata.setAdapter(artistAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Removes the listener added in onStart, so updates stop while the screen is not visible.
        dbscore.removeEventListener(listener);
    }

}

/*
 * Adapter for the high score list view. For each position it inflates the data row layout and
 * fills its name and score text from the artist at that position in the list it was given.
 * Highscore builds a new adapter on each database update, so this adapter only shows the list it
 * was built with.
 */
package com.velneza.tts;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class list extends ArrayAdapter<artist> {
    private Activity context;
    private List<artist> listindex;

    public list(Activity context, List<artist> listindex){
        super(context,R.layout.data,listindex);
        this.context=context;
        this.listindex=listindex;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates a new row on each call and reads the entry at the given position from the list
        // passed to the constructor.
        LayoutInflater inflater = context.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.data,null,true);
        TextView nama = listViewItem.findViewById(R.id.name);
        TextView score = listViewItem.findViewById(R.id.skor);
        artist artist = listindex.get(position);
        nama.setText(artist.getnama());
        score.setText(String.valueOf(artist.getscore()));
        return listViewItem;
    }
}

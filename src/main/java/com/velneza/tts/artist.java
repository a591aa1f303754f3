package com.velneza.tts;

import java.util.Comparator;

/**
 * Name and score of one saved result, read and written under the artist database node.
 */
public class artist {
    private String nama;
    private int score;
    public artist(String nama,int score){
        this.nama=nama;
        this.score=score;
    }
    /**
     * Firebase needs the no-argument constructor to build instances from snapshots.
     */
    public artist(){

    }
    public String getnama(){
        return nama;
    }
    public int getscore(){
        return score;
    }
    public void setNama(String nama){
        this.nama=nama;
    }
    public void setScore(int score){
        this.score=score;
    }

    /**
     * Orders by score, higher first: scores 30 and 50 give 50 - 30 = 20, so the 50 sorts first.
     */
    public static Comparator<artist> ScoreSort = new Comparator<artist>() {

        public int compare(artist s1, artist s2) {

        /*For descending order*/
            return s2.getscore()-s1.getscore();
        }
    };
}

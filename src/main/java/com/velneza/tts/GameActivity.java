/*
 * Runs one round of a picture word-guessing game. Each question shows a question text, an image
 * loaded by URL and a row of blanks for the answer, and the player reveals the answer one letter
 * at a time. bikinSoal picks a question and restarts a 50-second TimerTask. onClick checks each
 * letter against the answer and updates score and lives. When lives run out or the timer finishes,
 * kalah shows a dialog that saves the name and score under the same database node Highscore reads,
 * then either restarts this screen or opens Highscore.
 */
package com.velneza.tts;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class GameActivity extends AppCompatActivity implements View.OnClickListener {
    Button cek;
    EditText answer;
    DatabaseReference dbscore;
    /**
     * Views found in onCreate; Nyawa shows remaining lives and Skor the running score.
     */
    TextView question,hint,timers,Nyawa,Skor;
    MediaPlayer benar,salah,backsound;
    /**
     * skor adds up over all questions in a round, while nyawa is reset to 5 by bikinSoal at each
     * new question.
     */
    int skor,nyawa;
    ImageView gbr;

    /**
     * Image file names for the questions. Entry k belongs to Soal[k] and Jawab[k], so the three
     * arrays must stay in the same order and hold at least Soal.length entries each.
     */
    String [] gambar={"gbr1.png","gbr2.png","gbr3.jpg","gbr4.jpg","gbr5.jpg"
                      ,"gbr6.jpg","gbr7.png","gbr8.jpg","gbr9.jpg","gbr10.jpg"
                      ,"gbr11.jpg","gbr12.jpg","gbr13.png","gbr14.jpg","gbr15.jpg"
                      ,"gbr16.jpg","gbr17.jpg","gbr18.jpg","gbr19.jpg","gbr20.png"
                      ,"gbr21.jpg","gbr22.jpg","gbr23.jpg","gbr24.jpg","gbr25.jpg"
                      ,"gbr26.jpg","gbr27.jpg","gbr28.png","gbr29.jpg","gbr30.jpg"
                      ,"gbr31.jpg","gbr32.png","gbr33.jpg","gbr34.jpg","gbr35.png"
                      ,"gbr36.jpg","gbr37.jpg","gbr38.jpg","gbr39.jpg","gbr40.jpg"
                      ,"gbr41.jpg","gbr42.png","gbr43.jpg","gbr44.jpg","gbr45.jpg"
                      ,"gbr46.jpg","gbr47.jpg","gbr48.jpg","gbr49.jpg","gbr50.png"
                      ,"gbr51.jpg","gbr52.jpg","gbr53.jpg","gbr54.png","gbr55.jpg"
                      ,"gbr56.jpg","gbr57.jpg","gbr58.jpg","gbr59.jpg","gbr60.jpg"
                      ,"gbr61.jpg","gbr62.jpg","gbr63.jpg","gbr64.jpg","gbr65.jpg"
                      ,"gbr66.jpg","gbr67.png","gbr68.jpg","gbr69.jpg","gbr70.jpg"
                      ,"gbr71.jpg","gbr72.jpg","gbr73.jpg","gbr74.jpg","gbr75.jpg"
                      ,"gbr76.jpg","gbr77.jpg","gbr78.jpg","gbr79.jpg","gbr80.jpg"
                      ,"gbr81.jpg","gbr82.jpg","gbr83.jpg","gbr84.jpg","gbr85.jpg"
                      ,"gbr86.jpg","gbr87.jpeg","gbr88.jpg","gbr89.jpg","gbr90.jpg"
                      ,"gbr91.jpg","gbr92.jpg","gbr93.jpg","gbr94.jpg","gbr95.jpg"
                      ,"gbr96.jpg","gbr97.png","gbr98.jpg","gbr99.jpg","gbr100.jpg"};

    private AsyncTask countdown;
    /**
     * One flag per letter of the current answer: 0 shows a blank, 1 shows the letter. It is
     * rebuilt for every question.
     */
    int [] posisi_jawaban;
    /**
     * Question texts. The random index a is drawn from this array's length and then used to read
     * Jawab and gambar as well.
     */
    String [] Soal={"Dimana kita melihat huruf S ditengah?","Yang bisa menangkap penjahat di malam hari"
                    ,"Kerika mandi biasanya orang menggosok","Bagian gigi yang paling belakang adalah"
                    ,"Untuk menyalakan lampu kita harus tekan","Biasa Ayah Pulang Kantor Langsung"
                    ,"Ada Ayah, Ibu, Kakek, Nenek Tinggal di","Perbedaan kambing dengan domba","Kita melihat bintang di"
                    ,"Datang ga di undang pulang ga Izin","Orang yang jarang pergi kemana-mana disebut"
                    ,"Apakah yang dilakukan orang ketika sakit","Bisa ditarik tapi tidak bisa dilihat"
                    ,"Orang apa yang dibacok gak mempan","Yang dicari orang saat di pasar","Si Boy anak"
                    ,"Makanan yang dibungkus daun pisang","Teman tarzan itu","Bola apa yang mirip kucing"
                    ,"Gajah apa yang belalainya pendek","Ibu yang baik harusnya","Burung terbang menggunakan"
                    ,"Jika kita kepasar biasanya kita bertemu ","Malam apa yang paling indah"
                    ,"Apakah yang paling enak dipencet","Sandal apa yang paling enak","Temannya nobita"
                    ,"Kebiasaan apa yang dilakukan ketika minum kopi"
                    ,"Apa yang dialakukan ibu-ibu ketika malam hari bersama suaminya","Batik merupakan produk asli dari"
                    ,"Teman yang susah ditemuin biasanya lagi","Buah apa yang dibawa pas lagi main kerumah pacar "
                    ,"Ayam apa yang gede banget","Bendera NKRI warna nya","Ada ikan Paus Teri dan Ikan"
                    ,"Orang bingung mikir","Nenek nenek kecebur sumur muncul dimana","Motor memiliki roda"
                    ,"Biasanya orang minum obat karena","Orang yang berbadan dua","Motor bocor biasanya di"
                    ,"Hewan yang nempel di dinding","Sebelum hari senin hari","Kebiasaan apa yang sering dilakukan tukang angkot"
                    ,"Jangan beteman dengan orang","Jalan yang di Bandung yang paling Indah adalah"
                    ,"Sepeda motor bisa berjalan karna rodanya berbentuk","Kalau AC dihidupin, reaksinya"
                    ,"Kucing diatas pohon kalau Turun apanya dulu?","Bawa mobil harus bawa","Sandal apa yang paling Enak"
                    ,"Apa yang ada diujung laut","Yang Mengemudikan Kapal Namanya","Bangun Tidur Ku Terus"
                    ,"Biasanya Orang Meninggal di","Ikan apa yang bisa Terbang","Mawar Bertemu Pacar Malam Hari Di"
                    ,"Kotak Apa yang ngga bisa dipindahi","Hewan Yang ada di Kebun Binatang"
                    ,"Binatang Apa Yang Ga Bisa Bergerak","Apa yang Biasa dilakukan oleh Suami Istri pada malam pertama"
                    ,"Mobil Tidak Bisa Jalan Maju Sebab"
                    ,"Yang Menyebabkan Haus Saat Romadhon","Yang Mengatur Pertandingan Sepak Bola"
                    ," Tidak Ditemukan","Sebelum Terbang Biasanya Pilot","Pelukis Yang Cuma Bisa Gambar Pelangi"
                    ,"Orang Yang Bekerja Di Rumah Sakit","Nyarinya Susah, Setelah Dapet Langsung Dibuang. Apaan"
                    ,"seekor rusa memiliki ?","apakah yang dilakukan orang ketika sakit ?","yang sering mendapat nilai 100 saat ulangan ?"
                    ,"apa yang dimiliki kambing tapi tidak dimiliki hewan lain ?","Yang membuat tidak membutuhkannya. Yang membeli tidak memakainya. Yang memakai tidak memesannya Apakah itu?"
                    ,"untuk mengisi waktu liburan anak-anak biasanya pergi ..."
                    ,"Gajah bisa menyemprotkan air karena punya ?","Olahraga Basket membutuhkan bola dan ?","buah yang sering digunakan saat ada perayaan halloween biasanya ?"
                    ,"Yang dilakukan orang di bioskop ?","pengemudi kereta api biasanya ?","Di saat pagi hari, ayam jantan biasanya ?"
                    ,"Hewan yang melindungi diri dengan memutuskan ekornya pasti ?","Tahanan yang kabur bisa jadi ?"
                    ,"orang menjual sayur dan buah - buahan di ?","Hewan ternak yang menghasilkan benang wol namanya ?","Siomay diberi bumbu ?"
                    ,"Peragawati berjalan memamerkan busana di ?","bunga raflesia arnoldi disebut juga dengan ?"
                    ,"Dalam prosesi pernikahan mempelai pria harus membawa dan menyiapkan ?","Api kalau dipegang terasa ?","Polisi, Tentara, Anak Sekolah, biasanya harus pakai ?"
                    ,"Indonesia, Malaysia, Jepang, Tiongkok ada di benua terbesar di dunia yang namanya ?","kucing dirumah Dewi namanya ?","Buah yang dijadikan saos ?"
                    ,"raja yang memperistri ken dedes namanya ?"};
    /**
     * Answers in upper case with no spaces. Each character is one blank in the hint, and guesses
     * are compared in lower case, so letter case never matters.
     */
    String [] Jawab={"KASUR","BANGGA","PIPI","DRUMER","SEKALI","LEWATPINTU","HITUNG","DIKIT","PUNDAK"
                    ,"BRENGSEK","KIPER","PULANG","KUPING","ORANGGAKKENAK","DISCON"
                    ,"JALANAN","LONTONG","KAMU","BOLAEMON","GAJAHPESEK","IBUKITA","SEMANGAT","TETANGGA"
                    ,"MALAMARKAMU","JERAWAT","SANDALTERASI","SEDIKIT","SRUPUT","TIDUR","MANUSIA","PDKT"
                    ,"APEL","AYAMSEMESTA","CUMANDUAAJA","TONGKOL","SANGATLAMA","DIBERITA","IYA","INGAT"
                    ,"HEBOH","BANNYA","CAPEK","LIBUR","NARIK","HILANG","DENGANMU","BIASA","NYALA","NIATNYA"
                    ,"SATU","SANDALTERASI","HURUFT","BERBEDA","MELEK","KABARIN","LELELAWAR","MARAHI","PINALTI"
                    ,"IYA","PAUS","ISTIRAHATLAH","PARKIR","CUACA","WAKTU","DICURI","PAMITAN","AGUNG","DIGAJI","NGUPIL","TEMAN"
                    ,"PULANG","KERTAS","ANAKKAMBING","BATUNISAN","SAMASAMA","KEMAUAN","PEMAINNYA","LAKU","NGEDIP","MANUSIA"
                    ,"LAKILAKI","CACAT","OMONGAN","TAWAR","BAIKHATI","SIOMAY","LIHATIN","BUNGABENERAN","PASANGAN","SUSAH","PAKAIAN"
                    ,"SAMA","PELIHARAAN","SEDAP","MENIKAH"};
    int i=0;
    /**
     * Base address that each gambar entry is appended to when loading the question image.
     */
    String dir="http://tts-images.example/";
    Random r = new Random();
    /**
     * a is the current question index and b the previous one. Since b starts at -1, the first draw
     * is accepted as it comes.
     */
    int a,b=-1;
    /**
     * True while a question is being played. onClick ignores the check button once it is false.
     */
    boolean main=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        cek=findViewById(R.id.cek);
        question=findViewById(R.id.soal);
        hint=findViewById(R.id.hint);
        timers=findViewById(R.id.timer);
        answer=findViewById(R.id.jawaban);
        Nyawa=findViewById(R.id.Nyawa);
        Skor=findViewById(R.id.skor);
        gbr=findViewById(R.id.gambar);

        timers.setText("50");
        // This task must exist before bikinSoal runs, because bikinSoal calls countdown.cancel
        // first. Without it, countdown would be null there.
        countdown = new TimerTask().execute(50 );
        skor=0;
        // Shows the first question; this also replaces the countdown started above with a fresh
        // one.
        bikinSoal();
        cek.setOnClickListener(this);

        benar = MediaPlayer.create(GameActivity.this,R.raw.correct);
        salah = MediaPlayer.create(GameActivity.this,R.raw.wrong);

        // Node named after the artist class. Highscore listens to the same node, so scores written
        // here show up there.
        dbscore = FirebaseDatabase.getInstance().getReference(artist.class.getSimpleName());

        // Started once; released with the screen in onDestroy.
        backsound = MediaPlayer.create(GameActivity.this,R.raw.backsound);
        backsound.start();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown left running would call kalah on the finished screen.
        countdown.cancel(true);
        backsound.release();
        benar.release();
        salah.release();
    }
    /**
     * Starts a new question: restarts the countdown at 50, draws an index, resets lives, hides all
     * letters, loads the image and refreshes the hint, lives and score views.
     */
    private void bikinSoal(){
        countdown.cancel(true);
        timers.setText("50");
        countdown = new TimerTask().execute(50 );
        // Redraws until the index differs from the previous question, so the same question never
        // appears twice in a row.
        do{
            a=r.nextInt(Soal.length);
        }while (a==b);
        b=a;
        nyawa=5;
        main=true;
        question.setText(Soal[a]);
        posisi_jawaban=new int[Jawab[a].length()];
        for(int i=0;i<posisi_jawaban.length;i++){
            posisi_jawaban[i]=0;
        }
        // The image for question a is fetched through Picasso into gbr, so the image appears when
        // the download finishes.
        String url=dir+gambar[a];
        Picasso.with(GameActivity.this).load(url).into(gbr);

        tulisjawaban();
        Nyawa.setText(String.valueOf(nyawa));
        Skor.setText(String.valueOf(skor));
    }
    /**
     * Builds the hint text from posisi_jawaban. For example, with answer PIPI and flags 1,0,1,0 it
     * produces "P_ P_ ": a revealed letter has no trailing space, while a blank is "_ ".
     */
    private void tulisjawaban(){
        String temp="";
        for(int i=0;i<posisi_jawaban.length;i++){
            if(posisi_jawaban[i] == 0){
                temp=temp+"_ ";

            }else{
                temp+=Jawab[a].charAt(i);
            }
        };
        hint.setText(temp);
    }
    @Override
    public void onClick(View v) {
        // Acts only for the check button and only while main is true, so taps after a loss do
        // nothing.
        if(v.getId()==R.id.cek && main){
            String jwb=answer.getText().toString();
            // Empty input shows a toast and costs no life.
            if(jwb.length() == 0){
                Toast.makeText(this,"Isi Jawaban",Toast.LENGTH_SHORT).show();
            }else{
                boolean ada=false;
                for(int i=0;i<posisi_jawaban.length;i++){
                    // Only the first character typed is used. Every position holding that letter
                    // is revealed, so typing "p" for PIPI reveals positions 0 and 2 at once.
                    if(jwb.toLowerCase().charAt(0) == Jawab[a].toLowerCase().charAt(i)){
                        posisi_jawaban[i]=1;
                        ada=true;
                        benar.start();
                    }
                }

                // Counts revealed positions, which includes letters revealed by earlier guesses.
                int x=0;
                for(int i=0;i<posisi_jawaban.length;i++){
                    if(posisi_jawaban[i]==1){
                        x++;
                    }
                }
                // All letters revealed: adds 10 points and moves straight to a new question, which
                // also resets the lives to 5.
                if(x== Jawab[a].length()){
                    skor+=10;
                    Skor.setText(String.valueOf(skor));
                    bikinSoal();
                }else{
                    // A letter that matches, even one already revealed, only redraws the hint. A
                    // letter with no match costs one life and plays the wrong sound.
                    if(ada){
                        tulisjawaban();
                    }else if(!ada){
                        nyawa--;
                        salah.start();
                        Nyawa.setText(String.valueOf(nyawa));
                    }
                }
                // With 5 lives per question, the fifth miss on the same question ends the round.
                if(nyawa < 1){
                    kalah();
                    main=false;
                }
                // Clears the input so the next letter can be typed.
                answer.setText("");
            }
        }
    }
    /**
     * Ends the round. It stops the countdown so onPostExecute cannot call this a second time, then
     * shows a dialog with the final score and a name field.
     */
    public void kalah(){
        countdown.cancel(true);
        AlertDialog.Builder dialog = new AlertDialog.Builder(GameActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_add_high, null);
        dialog.setView(dialogView);

        final TextView txt_skor = dialogView.findViewById(R.id.txt_skor);
        final EditText edt_nama = dialogView.findViewById(R.id.edt_nama);
        Button btn_main = dialogView.findViewById(R.id.btn_main);
        Button btn_keluar = dialogView.findViewById(R.id.btn_keluar);
        AlertDialog alertdialog = dialog.create();
        alertdialog.show();

        txt_skor.setText("Anda Kalah, Skor Anda : "+skor);
        btn_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // save the score, then restart the game
                String nama = edt_nama.getText().toString().trim();
                // Both buttons need a non-blank trimmed name before anything is saved; otherwise
                // an error is shown on the field and the dialog stays open.
                if(TextUtils.isEmpty(nama)){
                    edt_nama.setError("Nama Masih Kosong");
                }else{
                    // push creates a new child key, so each save adds a new entry and never
                    // overwrites an earlier score.
                    String id = dbscore.push().getKey();
                    artist art = new artist(nama,skor);

                    dbscore.child(id).setValue(art);
                    // Restarts by finishing this screen and launching it again with the same
                    // intent, which gives a fresh score of 0.
                    Intent mIntent = getIntent();
                    finish();
                    startActivity(mIntent);
                }
            }
        });
        btn_keluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nama = edt_nama.getText().toString().trim();
                if(TextUtils.isEmpty(nama)){
                    edt_nama.setError("Nama Masih Kosong");
                }else{
                    String id = dbscore.push().getKey();
                    artist art = new artist(nama,skor);

                    dbscore.child(id).setValue(art);
                    // Opens the high score screen, then closes this one.
                    Intent hi = new Intent(GameActivity.this,Highscore.class);
                    startActivity(hi);
                    finish();
                }

            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Only the about item is handled here, with a toast; any other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case R.id.action_about:
                Toast.makeText(this, R.string.about, Toast.LENGTH_SHORT).show();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Countdown for one question. It counts down from the given number of seconds on a background
     * thread, and it posts each remaining value to the timer view on the UI thread.
     */
    private class TimerTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... count) {

            // Count down one second at a time
            int temp = count[0];

            // Stops when it reaches 0 or when cancel is called. cancel(true) also interrupts the
            // sleep, and the loop then ends at the next check.
            while( temp > 0 && !isCancelled() ) {

                temp = temp - 1 ;

                try {
                    Thread.sleep(1000);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Published after each one-second sleep, so starting at 50 the view shows 49, 48
                // and so on down to 0.
                publishProgress(temp);
            }
            return temp ;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            timers.setText(String.valueOf(progress[0]));
        }
        @Override
        protected void onPostExecute(Integer result) {
            // Time is up
            kalah();
            main=false;
        }
    }

}

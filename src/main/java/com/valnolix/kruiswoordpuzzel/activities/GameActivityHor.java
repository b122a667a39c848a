/*
 * Runs one crossword game in landscape, mirroring the portrait activity but with its own banner
 * unit and the Hor dialog listeners. onCreate builds a new board in BoardLoader or loads a saved
 * one, then sets up a banner scaled to screen width and an interstitial. Giving up sets rendido so
 * finishGame skips the time dialog, and finishGame sets finished so onPause stops saving. Exit and
 * back share a 20-second ad gap kept in the "anuncio" preferences, the same file the portrait
 * activity uses.
 */
package com.valnolix.kruiswoordpuzzel.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.crossword.board.GameTimerListener;
import app.ui.listeners.HorDialogClickListener;
import app.ui.listeners.HorDialogDismissListener;

import b.c.b.a.a.c;
import b.c.b.a.a.e;
import b.c.b.a.a.f;
import b.c.b.a.a.h;
import b.c.b.a.a.l;

import com.valnolix.kruiswoordpuzzel.R;

public class GameActivityHor extends Activity implements GameTimerListener{
    public GamePanel panel;
    public boolean finished = false;
    public boolean rendido=false;
    public l interstitial;
    public LinearLayout layout;
    public h adView;
    public AsyncTask<String,Integer,Long> loadBoardTask;
    /**
     * Creates the board in the background. The spinner built in onPreExecute appears only when
     * publishProgress(0) reaches onProgressUpdate on the UI thread, and it closes in
     * onPostExecute.
     */
    public class BoardLoader extends AsyncTask<String, Integer, Long> {
        public ProgressDialog progressDialog;
        @Override
        public Long doInBackground(String... fileNames) {
            publishProgress(0);
            panel.startNewGame(getBaseContext());

            return 100L;
        }
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(GameActivityHor.this);
            progressDialog.setMessage("Spelbord aan het maken...");
            progressDialog.setTitle("Voortgang");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);

        }
        @Override
        public void onProgressUpdate(Integer... values) {
            progressDialog.show();

        }

        @Override
        public void onPostExecute(Long bytes) {
            progressDialog.dismiss();

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_juego);
        panel = findViewById(R.id.surfaceView1);

        Bundle extras= getIntent().getExtras();
        // A false or absent "continuar" extra starts an asynchronous board build. True loads the
        // saved game directly on the UI thread, leaving loadBoardTask null.
        if(!extras.getBoolean("continuar")) {
            loadBoardTask = new BoardLoader().execute("");
        }
        else
            panel.loadSavedGame(getBaseContext());
        panel.setActivity(this);
        layout=findViewById(R.id.linearLayoutAnuncio);
        adView = new h(this);
        adView.setAdUnitId("YOUR_LANDSCAPE_BANNER_AD_UNIT_ID");
        layout.addView(adView);
        e adRequest = new e.a_2().a();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Pixel width divided by density gives the width in dp. For example, 2400 px at density
        // 3.0 gives exactly 800.
        int adWidth = (int) (widthPixels / density);
        f adSize = f.a(this, adWidth);
        adView.setAdSize(adSize);
        adView.b(adRequest);


        interstitial = new l(this);
        interstitial.d("YOUR_INTERSTITIAL_AD_UNIT_ID");
        e adRequest2 = new e.a_2().a();
        interstitial.b(adRequest2);
        // Outside the fallback branches of exitGame and onBackPressed, this callback's a() is the
        // only finish() call in the class.
        interstitial.c(new c() {
            @Override
            public void a() {
                finish();
            }

        });
    }
    @Override
    public void onDestroy()
    {
        // Interrupts a board build still running when the activity is torn down; nothing is
        // cancelled for a continued game.
        if(loadBoardTask!=null)
            loadBoardTask.cancel(true);
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
        if(panel.database!=null)
        {
            panel.database.openHelper.close();
        }
    }
    @Override
    public void showGiveUpDialog(){
        final Dialog diagRendir = new Dialog(this);
        diagRendir.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diagRendir.setContentView(R.layout.dialog_rendicion);
        diagRendir.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        final Button btnAyuda=diagRendir.getWindow().findViewById(R.id.btn_ayuda);
        // ayuda2 labels the button while help is showing, ayuda while it is hidden.
        btnAyuda.setText(panel.game.renderer.showHelp ? R.string.ayuda2:R.string.ayuda);
       diagRendir.getWindow().findViewById(R.id.btn_volver).
               setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            diagRendir.dismiss();
        }
        });
        diagRendir.getWindow().findViewById(R.id.btn_rendirse).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Set before giveUp so a later finishGame skips the score dialog.
                            rendido=true;
                            panel.giveUp();
                            diagRendir.dismiss();
                    }
                });
       btnAyuda.setOnClickListener(
               new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // Toggles help and redraws the panel straight away, before the dialog is
                       // dismissed.
                       panel.game.renderer.showHelp=!panel.game.renderer.showHelp;
                       panel.drawFrame();
                       diagRendir.dismiss();
                   }
               });
        diagRendir.getWindow().findViewById(R.id.btn_salir).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        diagRendir.dismiss();
                        GameActivityHor.this.exitGame();
                    }
                });
        diagRendir.show();
    }
    @Override
    public void exitGame(){
        // When interstitial.a() holds and canShowAd allows it, the banner is hidden, f() is called
        // and the time is saved, and the activity is not finished here. Otherwise finish runs
        // immediately.
        if (interstitial.a() && canShowAd()) {
            if (adView!=null)
                adView.setVisibility(View.GONE);
            interstitial.f();
            saveAdTime();
        }

        else
            finish();
    }
    // an interstitial is shown at most once every 20 seconds
    public final boolean canShowAd(){
        SharedPreferences sharedPref = getSharedPreferences(
                "anuncio", Context.MODE_PRIVATE);

       // Time since the last stored show. A missing key reads as 0, so the result is the whole
       // current time and passes. Stored 19000 ms ago gives 19000 and fails; 20000 or more passes,
       // as does any value at or below zero.
       long time=System.currentTimeMillis()-sharedPref.getLong("fecha_ultimo",0);
       return (time>=20000 || time<=0);
    }
    /**
     * Writes the current time to the shared "anuncio" key that canShowAd compares against, through
     * an asynchronous apply.
     */
    public final void saveAdTime(){
        SharedPreferences sharedPref = getSharedPreferences(
                "anuncio", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putLong("fecha_ultimo",System.currentTimeMillis());
        edit.apply();
    }
    @Override
    public void onBackPressed(){
        // Mirrors exitGame's gate. Only when the ad is skipped does the default back behaviour
        // run.
        if (interstitial.a() && canShowAd()) {
            if (adView != null)
                adView.setVisibility(View.GONE);
            interstitial.f();
            saveAdTime();
        }
        else
        super.onBackPressed();

    }
    @Override
    public void onPause() {
        if (adView != null) {
            adView.c();
        }
        super.onPause();
        // Progress is saved on each pause until finishGame marks the game finished.
        if(!finished)
        panel.saveGame(getBaseContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }
    @Override
    public void finishGame(long time){
        finished=true;
        if(!this.rendido){
            final Dialog puntuación = new Dialog(GameActivityHor.this);
            puntuación.requestWindowFeature(Window.FEATURE_NO_TITLE);
            puntuación.setContentView(R.layout.dialoglayout);
            puntuación.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Integer division drops the milliseconds, then the remainder and quotient by 60 give
            // seconds and minutes, each padded to two digits. For example, 59999 ms becomes 59 s,
            // giving "T = 00m:59s".
            time/=1000;
            long sec=time%60;
            long min=time/60;
            String secStr=sec<10? "0"+sec:""+sec;
            secStr=secStr+"s";
            String minStr=min<10? "0"+min:""+min;
            minStr=minStr+"m";
            String tiempo="T = "+minStr+":"+secStr;
            ((TextView)puntuación.getWindow().findViewById(R.id.txt_tiempo)).setText(tiempo);
            puntuación.getWindow().findViewById(R.id.dismiss).setOnClickListener(
                    new HorDialogClickListener(this, puntuación));
            puntuación.getWindow().findViewById(R.id.btn_revisar).setOnClickListener(new HorDialogDismissListener(this, puntuación));
            puntuación.show();
        }
    }
}

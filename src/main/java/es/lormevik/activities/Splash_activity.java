package es.lormevik.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.eirmeapp.R;

//plantilla para la splash screen de la aplicacion

public class Splash_activity extends AppCompatActivity {

    //milisegundos que estaremos vistiendo la splash, 2000 indica 2 segundos.
    private int splashDelay = 2000;

    // Holds the pending opening of the main screen, dropped when the splash is left
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //establecemos el contenido que se ve
        setContentView(R.layout.splash_screen);
    }

    @Override
    public void onResume() {
        super.onResume();


        // After splashDelay ms (2000 means 2 seconds) the splash closes itself and opens
        // Main_activity. Because it is finished, Back from the main screen does not return to it.
        handler.postDelayed(new Runnable() {
            public void run() {

                //cerramos la splash y abrimos la main
                Splash_activity.this.finish();
                Intent mainIntent = new Intent(Splash_activity.this, Main_activity.class);
                Splash_activity.this.startActivity(mainIntent);
            }
        }, splashDelay);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Left within the delay: the next onResume waits again
        handler.removeCallbacksAndMessages(null);
    }
}

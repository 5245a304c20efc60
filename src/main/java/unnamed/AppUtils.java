/*
 * Static helpers for an Android screen. They show Crouton banners built from string and drawable
 * resources, check connectivity, and format elapsed seconds and relative ages as text. They also
 * cache the category list read from QuestionRepository, keep the status bar height in shared
 * preferences, and build a share chooser intent. The banner helpers and checkInternetConnection
 * cast the context to Activity, so they need an Activity context. The category cache is kept in
 * static fields shared by every caller.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eirmeapp.R;

import es.lormevik.activities.Main_activity;

import java.util.ArrayList;
import java.util.Date;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.joda.time.DateTime;
import org.joda.time.Duration;

/**
 *
 * Clase de utilidades
 *
 */
public abstract class AppUtils {

    /**
     * Id of each category, at the same index as its entry in categories and categoryNames.
     */
    private static int[] categoryIds;

    /**
     * Name of each category, index-aligned with categoryIds.
     */
    private static String[] categoryNames;

    /**
     * Cached category list. Null means not loaded yet, and loadCategories uses that test to decide
     * whether to query the repository.
     */
    private static ArrayList<Book> categories;

    /**
     * Attaches the given view to the Activity behind contexto, with a display duration of tiempo
     * milliseconds. The context is cast to Activity, so any other Context throws
     * ClassCastException.
     */
    @SuppressLint("ResourceAsColor")
    public static Crouton makeCrouton(Crouton c, Context contexto, View vista, int tiempo){
        Configuration conf = new Configuration.Builder().setDuration(tiempo).build();
        c = Crouton.make((Activity)contexto,vista);
        c.setConfiguration(conf);
        return c;
    }
    public static void showWarning(Crouton c, int titulo, int descripcion, String rutaImagen, Context contexto, int tiempo){
        // Message type 2 makes showCrouton inflate the warning layout. The display time is worked
        // out inside showCrouton from the text length.
        showCrouton(c,2,titulo,descripcion,rutaImagen,contexto,0);
    }
    public static void showInfo(Crouton c, int titulo, int descripcion, String rutaImagen, Context contexto, int tiempo){
        // Message type 1 (any value other than 2) selects the information layout.
        showCrouton(c,1,titulo,descripcion,rutaImagen,contexto,0);
    }

    /**
     * Inflates the layout for the message type and fills the title and description from string
     * resources parsed as HTML. It shows the named drawable or hides the image view, derives the
     * display time, then builds and shows the banner through makeCrouton.
     */
    private static void showCrouton(Crouton c, int mensaje, int titulo, int descripcion, String rutaImagen, Context contexto, int tiempo){
        Crouton crouton;
        int tiempoVisible=0;
        LayoutInflater inflater = (LayoutInflater)contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v;
        //mensaje //1 informacion //2 warning
        if(mensaje != 2) v = inflater.inflate(R.layout.crouton_custom, null);
        else v = inflater.inflate(R.layout.crouton_warning, null);
        TextView txtTitulo = (TextView) v.findViewById(R.id.crouton_title);
        txtTitulo.setText(Html.fromHtml(contexto.getResources().getString(titulo)));
        TextView txtDescripcion= (TextView) v.findViewById(R.id.crouton_message);
        Spanned respuesta = Html.fromHtml(contexto.getResources().getString(descripcion));
        txtDescripcion.setText(respuesta);

        // Visible time is 50 ms per character of the parsed description. For example, 40
        // characters give 2000 ms, or 4000 ms when an image adds its extra 2000.
        tiempoVisible = respuesta.length()*50;//tiempo por caracteres
        //imagen
        ImageView imgCrouton = (ImageView) v.findViewById(R.id.crouton_image);
        if(rutaImagen == null){
            imgCrouton.setVisibility(View.GONE);
        }else{
            // Looks up the drawable by name in this app's package. An unknown name yields id 0,
            // and getDrawable then throws Resources.NotFoundException.
            int resID = contexto .getResources().getIdentifier(
                    rutaImagen, "drawable", contexto.getPackageName());
            imgCrouton.setImageDrawable(contexto.getResources().getDrawable(resID));
            tiempoVisible+=2000;//dejo dos segundos mas si hay imagen
        }

        crouton = AppUtils.makeCrouton(c,contexto , v,tiempoVisible );

        // Tapping the banner dismisses it through dismissCrouton.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.dismissCrouton(view);
            }
        });

        crouton.show();

    }


    /**
     * Cancels every queued or visible Crouton, not only the one that was tapped.
     */
    public static void dismissCrouton(View view){
        Crouton.cancelAllCroutons();
    }

     /**
      * Conversor de seg a h:mm:ss
      * @param _mseg segundos
      * @return tiempo formateado
      */
    public static String formatClock(int _mseg){
        // Worked example: 3725 seconds gives 62 minutes, then 1 hour and 2 minutes, plus 5
        // seconds, producing "1:02:05". Minutes and seconds are zero-padded to two digits, hours
        // are not.
        int minutos = _mseg / 60;
        int horas = minutos/60;
        minutos = minutos % 60;
        int segundos = _mseg % 60;
        String reloj ="";
        if(minutos < 10) reloj = horas+":0"+minutos;
        else reloj = horas+":"+minutos;
        if(segundos < 10)reloj+=":0"+segundos;
        else reloj+=":"+segundos;
        return reloj;
    }

    /**
     * Metodo para revertir un String
     * @param _aRevertir texto a revertir
     * @return texto invertido
     */
    public static String reverseString(String _aRevertir){
        // A null argument makes the StringBuilder constructor throw NullPointerException.
        return new StringBuilder(_aRevertir).reverse().toString();
    }
    public static String getPublicKey(){
        // The key is the prefix, the middle literal and a suffix that is stored reversed and
        // turned back by reverseString.
        String base64EncodedPublicKey = getKeyPrefix()+
                "YOUR_PUBLIC_KEY_MIDDLE";
        String fin = reverseString("YOUR_PUBLIC_KEY_SUFFIX_REVERSED");
        return base64EncodedPublicKey+fin;
    }
    public static String getKeyPrefix(){
        return "YOUR_PUBLIC_KEY_PREFIX";
    }

    public static boolean checkInternetConnection(Context _context){
        ConnectivityManager connectivityManager = (ConnectivityManager) _context
                                                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // if no network is available networkInfo will be null
        // otherwise check if we are connected
        Boolean isConnected = false;
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            isConnected = true;
        }
        // When offline, shows a warning banner before returning false, so the context must be an
        // Activity.
        if(!isConnected){
            AppUtils.showWarning(null, R.string.aviso_ups, R.string.aviso_conexionInternetDescr, null,
                    _context, 0);
            return false;
        }
        return true;
    }


    /**
     * Metodo que carga la lista de años o categorias
     */
    public static void loadCategories(Context _context){

        // Only the first call queries the database. Later calls do nothing until reloadCategories
        // clears the cache.
        if(categories == null){
            categories = new ArrayList<Book>();

            //cargo años de la db
            QuestionRepository repositorio = new QuestionRepository(_context);
            repositorio.open();
            // Replaces the empty list created just above with the repository result. The
            // repository is closed right after reading.
            categories = repositorio.getYears();
            repositorio.close();
            categoryIds = new int[categories.size()];
            categoryNames = new String[categories.size()];
            int i=0;
            // Fills both arrays so that index i describes the same Book, for example
            // categoryIds[0] and categoryNames[0].
            for(Book b:categories){
                categoryIds[i]=b.getId();
                categoryNames[i]= b.getName();
                i++;
            }
        }

    }

    public static void reloadCategories(Context _context){
        // Clearing the cache forces loadCategories to query the repository again.
        categories = null;
        loadCategories(_context);
    }


    /**
     * Metodo para cargar la altura del status bar
     * @param _context
     * @param act main_activity
     */
    public static void loadStatusBarHeight(Context _context, Main_activity act){
        //altura para la vista que ocupara toda la pantalla
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_context);
        //recupero de preferencias compartidas
        int alturaStatus = prefs.getInt("pref_altura_status_bar",0);

        // A stored 0 means not measured yet. The height is then taken as the top of the window's
        // visible display frame. If that measurement is itself 0, it is saved as 0 and measured
        // again on the next call.
        if(alturaStatus==0){
            Rect rectangle= new Rect();
            Window window= ((Activity)_context).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            Main_activity.statusBarHeight = rectangle.top;

            //Guardo en preferences
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("pref_altura_status_bar", Main_activity.statusBarHeight);
            // commit writes the preference synchronously before returning.
            editor.commit();

        }else{
            Main_activity.statusBarHeight = alturaStatus;
        }
    }

    /**
     * Same connectivity test as checkInternetConnection, but with no banner, so any Context works.
     */
    public static boolean isOnline(Context _context) {
        ConnectivityManager cm = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


    /**
     * Measures from _antiguo to _actual and reports the largest whole unit below its threshold.
     * For example, 90000 ms falls in the minutes branch and gives "hace 1 minuto". If _actual is
     * earlier, the duration is negative and lands in the seconds branch.
     */
    public static String timeAgo(Date _antiguo, Date _actual){
        DateTime recent = new DateTime(_antiguo);
        DateTime passed = new DateTime(_actual);
        Duration duration = new Duration(recent, passed);

        long dur = duration.getMillis();
        if (dur < 60000L){
            //seconds
            return "hace " +duration.getStandardSeconds() + (duration.getStandardSeconds() == 1 ? " segundo" : " segundos");
        }else if (dur < 3600000L){
            //minutes
            return "hace "+duration.getStandardMinutes() + (duration.getStandardMinutes() == 1 ? " minuto" : " minutos");
        } else if (dur < 86400000L){
            //hours
            return "hace "+duration.getStandardHours() + (duration.getStandardHours() == 1 ? " hora" : " horas");
        } else {
            //days
            return "hace " +duration.getStandardDays() + (duration.getStandardDays() == 1 ? " día" : " días");
        }
    }

    /**
     * Metodo que crea el Intent para compartir
     * @return intent
     */
    public static Intent createShareIntent()
    {
        // ACTION_SEND with a plain-text type lets any app that accepts shared text receive the
        // message.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        //put the text that whatever you want to share, you may put subject and text
        String shareBody = "Estoy usando EirMeApp y creo que podría gustarte, \n\n"
                +"https://play.google.com/store/apps/details?id=com.eirmeapp";
        String shareSub = "Gracias por compartir EirMeApp";

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // The chooser makes the system list the target apps, with shareSub as its title.
        return Intent.createChooser(shareIntent, shareSub);
    }



}

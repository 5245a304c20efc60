package es.lormevik.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eirmeapp.R;

import es.lormevik.activities.Main_activity;
import es.lormevik.activities.Question_activity;
import es.lormevik.models.Question;
import es.lormevik.premium.PremiumActivity;
import es.lormevik.util.ConfExam;

import java.util.Date;
import java.util.List;

import unnamed.BaseListFragment;
import unnamed.ChooseSubjectsFragment;
import unnamed.DialogAction;
import unnamed.DialogTheme;
import unnamed.MaterialDialog;
import unnamed.ExamConfig;
import unnamed.ExamRepository;
import unnamed.Analytics;
import unnamed.PremiumManager;
import unnamed.QuestionLoader;

/**
 * Screen that sets up an exam: the length buttons, three mode switches and three start buttons.
 * Premium-only choices open a purchase dialog for non-premium users.
 */
public class ExamSettings_fragment extends BaseListFragment {


    static final String LOG_TAG = ExamSettings_fragment.class.getSimpleName();
    // Etiqueta pública del fragment
    public static final String FRAGMENT_TAG = ExamSettings_fragment.class.getSimpleName();

    private Context context;

    // Indicador para saber si el usuario es premium o no
    private boolean isPremium = false;

    private boolean premiumDialogShown = false;

    // Índice del botón de número de preguntas seleccionado. Se guarda en onPause y se
    // restaura en onResume
    static int numberQuestionsIndex;

    // Ristra de botones de tamaño de test. Para limpiar, actualizar las selecciones y
    // persistir el valor elegido
    private static final int numberQuestionButtonIds[]  = {
            R.id.button_makeExam_numberQuestions_10,
            R.id.button_makeExam_numberQuestions_25,
            R.id.button_makeExam_numberQuestions_50,
            R.id.button_makeExam_numberQuestions_175,
            R.id.button_makeExam_numberQuestions_225
    };

    // Indicador de opciones sólo para usuarios premium
    @Bind(R.id.fem_indicator_only_premium_users) LinearLayout indicatorButtonsOnly4PremiumUsers;

    // Botones para crear los diferentes tipos de examen
    @Bind(R.id.button_fes_make_exam_official) LinearLayout bMakeOfficialExam;
    @Bind(R.id.button_fes_make_exam_subjects) LinearLayout bMakeSubjectsExam;
    @Bind(R.id.button_fes_make_exam_random) LinearLayout bMakeRandomExam;

    // Switches para configurar el examen
    @Bind(R.id.switch_fastExam) Switch switchFastExam;
    @Bind(R.id.switch_failedQuestionsExam) Switch switchFailedQuestionsExam;
    @Bind(R.id.switch_blankQuestionsExam) Switch switchBlankQuestionsExam;

    public ConfExam confExam;

    @Override
    public int getTitleRes() {
        return R.string.makeExam_title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_exam_settings;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Must be set before styleMakeExamButton runs below, because that method and the colour
        // helpers resolve resources through it.
        context = getActivity();

        // Vincula la clase con butterknife
        ButterKnife.bind(this, rootView);

        // Crea el objeto sobre el que se irán marcando los parámetros
        confExam = new ConfExam();

        // --- Definición de los botones de duración de test (10-25-50-175-225)
        for (int buttonId : numberQuestionButtonIds) {
            // The order of numberQuestionButtonIds is a contract. selectQuestionCount stores the
            // array position, and onResume clicks the button at the saved position.
            Button lengthButton = (Button) rootView.findViewById(buttonId);
            lengthButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectQuestionCount(v);
                }
            });
        }

        // --- Definición de los botones que comienzan el examen (oficial-asignaturas-random)
        styleMakeExamButton(bMakeOfficialExam);
        bMakeOfficialExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOfficialExam();
            }
        });

        styleMakeExamButton(bMakeSubjectsExam);
        bMakeSubjectsExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSubjectsExam();
            }
        });

        styleMakeExamButton(bMakeRandomExam);
        bMakeRandomExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRandomExam();
            }
        });

        // Opciones de configuración (switches)
        switchFastExam.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            // Turning fast mode on unchecks the failed- and blank-questions switches, which runs
            // their listeners, and clears both the failed and blank flags in confExam.
            public void onCheckedChanged(CompoundButton cb, boolean isChecked) {

                confExam.setFastExam(isChecked);

                if (isChecked) {
                    switchFailedQuestionsExam.setChecked(false);
                    switchBlankQuestionsExam.setChecked(false);
                    confExam.setFailedQuestionsExam(false);
                    confExam.setBlankQuestionsExam(false);
                }

                // Sin PREMIUM, el examen rápido sólo permite el primer tamaño de test
                if (!isPremium) {
                    // Starts at 1 so only the first button (10 questions) stays visible while fast
                    // mode is on for non-premium users.
                    for (int i = 1; i < numberQuestionButtonIds.length; i++) {
                        rootView.findViewById(numberQuestionButtonIds[i]).setVisibility( (isChecked ? View.INVISIBLE : View.VISIBLE) );
                    }
                    // This runs whether the switch went on or off, so any change to fast mode
                    // resets a non-premium user to 10 questions.
                    rootView.findViewById(numberQuestionButtonIds[0]).performClick();
                }
            }
        });

        switchFailedQuestionsExam.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton cb, boolean isChecked) {

                // Non-premium users get dialog 2 and the switch is forced back off, so confExam
                // never records this flag for them.
                if (!isPremium) {
                    showPremiumDialog(2);
                    cb.setChecked(false);
                } else {
                    // Failed and blank modes exclude fast mode. Hiding the official and subject
                    // buttons leaves only the random exam to start.
                    confExam.setFailedQuestionsExam(isChecked);

                    if (isChecked) {
                        switchFastExam.setChecked(false);
                        confExam.setFastExam(false);
                        switchBlankQuestionsExam.setChecked(false);
                        confExam.setBlankQuestionsExam(false);

                        // Oculta los botones de examen oficial y por asignaturas
                        bMakeOfficialExam.setVisibility(View.GONE);
                        bMakeSubjectsExam.setVisibility(View.GONE);

                    } else {
                        // Vuelve a mostrar los botones de examen oficial y por asignaturas
                        bMakeOfficialExam.setVisibility(View.VISIBLE);
                        bMakeSubjectsExam.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        switchBlankQuestionsExam.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton cb, boolean isChecked) {

                // Same premium gate as the failed-questions switch, using dialog 3.
                if (!isPremium) {
                    showPremiumDialog(3);
                    cb.setChecked(false);
                } else {
                    confExam.setBlankQuestionsExam( isChecked);

                    if (isChecked) {
                        switchFastExam.setChecked(false);
                        confExam.setFastExam(false);
                        switchFailedQuestionsExam.setChecked(false);
                        confExam.setFailedQuestionsExam( false);

                        // Oculta los botones de examen oficial y por asignaturas
                        bMakeOfficialExam.setVisibility(View.GONE);
                        bMakeSubjectsExam.setVisibility(View.GONE);

                    } else {
                        // Vuelve a mostrar los botones de examen oficial y por asignaturas
                        bMakeOfficialExam.setVisibility(View.VISIBLE);
                        bMakeSubjectsExam.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Persistencia de parámetros temporales en preferences privadas por app
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("number_questions", numberQuestionsIndex);
        editor.putBoolean("fast_exam", confExam.isFastExam());
        editor.putBoolean("failed_questions", confExam.isFailedQuestionsExam());
        // commit() writes synchronously, so the values are on disk before the fragment goes on
        // pausing.
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Premium status is re-read on every resume and before the switches are restored, so their
        // listeners apply the current status.
        isPremium = PremiumManager.getInstance(getActivity()).isPremium();
        updatePremiumIndicator(isPremium);

        // Persistencia de parámetros temporales en preferences privadas por app. Restaura valores arriba persistidos.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        getView().findViewById(numberQuestionButtonIds[sp.getInt("number_questions", 0)]).performClick();
        // The click above requires a saved position from 0 to 4. setChecked only runs a listener
        // when the state changes, so a saved fast flag of true still resets a non-premium user to
        // 10 questions.
        switchFastExam.setChecked(sp.getBoolean("fast_exam", false));
        switchFailedQuestionsExam.setChecked(sp.getBoolean("failed_questions", false));
    }

    //
    // Configura el color, la imagen y el texto de los 3 botones iniciadores de exámen
    //
    private void styleMakeExamButton(View view) {

        // An unmatched id keeps these defaults: colour 0 (fully transparent), no icon and an empty
        // label.
        int colorScheme = 0;
        Drawable iconButton = null;
        String buttonLabel = "";

        switch(view.getId()) {

            case R.id.button_fes_make_exam_official:
                colorScheme = ContextCompat.getColor(context, R.color.marca_dark);
                iconButton = ContextCompat.getDrawable(context, R.drawable.ic_hacerexamen_button_app);
                buttonLabel = getString(R.string.makeExam_official) + " EIR";
                break;

            case R.id.button_fes_make_exam_subjects:
                colorScheme = ContextCompat.getColor(context, R.color.makeExam_Blue);
                iconButton = ContextCompat.getDrawable(context, R.drawable.ic_hacerexamen_button_asignatura);
                buttonLabel = getString(R.string.makeExam_subjects);
                break;

            case R.id.button_fes_make_exam_random:
                colorScheme = ContextCompat.getColor(context, R.color.makeExam_Red);
                iconButton = ContextCompat.getDrawable(context, R.drawable.ic_hacerexamen_button_random);
                buttonLabel = getString(R.string.makeExam_random);
                break;
        }

        setBackgroundTint(view, colorScheme);
        // The passed view must contain both child ids, otherwise setText or setImageDrawable
        // fails.
        ImageView iconView = (ImageView) view.findViewById(R.id.imageView_icon_button_make_exam);
        TextView bLabel = (TextView) view.findViewById(R.id.button_makeExam_textView);
        bLabel.setText(buttonLabel);
        iconView.setImageDrawable(iconButton);
    }

    //
    // Gestiona la ristra de botones de preguntas; da color y guarda el valor elegido
    //
    private void selectQuestionCount(View selectedButtonView) {

        // Cambia el color de todos los botones y sus letras a colores apagados
        for (int buttonId : numberQuestionButtonIds) {
            // Every button is reset first so that exactly one button looks selected afterwards.
            setBackgroundTint(getView().findViewById(buttonId), ContextCompat.getColor(context, R.color.makeExam_lengthOff));
            ((Button) getView().findViewById(buttonId)).setTextColor(Color.BLACK);
        }

        // El botón pulsado se marca con el color activo y el texto blanco
        setBackgroundTint(selectedButtonView, ContextCompat.getColor(context, R.color.makeExam_lengthOn));
        ((Button) selectedButtonView).setTextColor(Color.WHITE);

        // Modifica el indicador numérico de duración del examen
        switch(selectedButtonView.getId()) {

            // Each position set here must match that button's position in numberQuestionButtonIds.
            // An unknown id leaves both the length and the position unchanged.
            case R.id.button_makeExam_numberQuestions_10:
                confExam.setLength(10);
                numberQuestionsIndex = 0;
                break;

            case R.id.button_makeExam_numberQuestions_25:
                confExam.setLength(25);
                numberQuestionsIndex = 1;
                break;

            case R.id.button_makeExam_numberQuestions_50:
                confExam.setLength(50);
                numberQuestionsIndex = 2;
                break;

            case R.id.button_makeExam_numberQuestions_175:
                confExam.setLength(175);
                numberQuestionsIndex = 3;
                break;

            case R.id.button_makeExam_numberQuestions_225:
                confExam.setLength(225);
                numberQuestionsIndex = 4;
                break;
        }
    }

    //
    // Función de ayuda para cambiar el color de un fondo, sea ShapeDrawable o GradientDrawable
    //
    private void setBackgroundTint(View v, int color) {

        Drawable drawable = v.getBackground();

        // Backgrounds of any other drawable type are left untouched without notice.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        }
    }

    //
    // Métodos callback para los botones de inicio de examen
    //

    // Examen oficial
    private void openOfficialExam() {

        // Type codes used in this class: 1 official, 2 random, 3 subjects.
        confExam.setType(1);
        ChooseSubjectsFragment subjectsFragment = ChooseSubjectsFragment.newInstance(confExam);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, subjectsFragment);
        // Adding to the back stack lets Back return to these settings.
        ft.addToBackStack(null);
        ft.commit();
    }

    // Examen aleatorio
    private void startRandomExam() {

        // Only premium users
        if (!isPremium) {
            // Option 1 has no case in showPremiumDialog, so it gets the default layout.
            showPremiumDialog(1);
            return;
        }

        // Genera el examen en segundo plano
        new LoadExamTask().execute();
    }

    // Subjects module
    private void openSubjectsExam() {

        // Only premium users
        if (!isPremium) {
            showPremiumDialog(4);
            return;
        }

        confExam.setType(3);

        ChooseSubjectsFragment subjectsFragment = new ChooseSubjectsFragment();
        Bundle args = new Bundle();
        // The "ConfExam" key must match what ChooseSubjectsFragment reads. The official path
        // passes confExam through newInstance instead.
        args.putParcelable("ConfExam", confExam);
        subjectsFragment.setArguments(args);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, subjectsFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    //
    // Task para generar el exámen en segundo plano
    //
    class LoadExamTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Private, so only this fragment can create the task.
         */
        private LoadExamTask() {}

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            Main_activity.progressDialog = new ProgressDialog(getActivity());
            Main_activity.progressDialog.setMessage("Cargando examen...");
            Main_activity.progressDialog.setIndeterminate(false);
            Main_activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the screen stays blocked until showResult dismisses it.
            Main_activity.progressDialog.setCancelable(false);
            Main_activity.progressDialog.show();
        }

        protected Boolean doInBackground(Void... params) {

            // The result is true on failure, not on success. Any exception from building or
            // launching the exam becomes the error toast.
            boolean error = false;

            try {
                // Genera el exámen
                buildAndStartExam();
            } catch (Exception ex) {
                ex.printStackTrace();
                error = true; // error = true si el método ha fallado
            }

            return error;
        }

        @Override
        protected void onPostExecute(Boolean error) {
            showResult(error);
        }

        // Recibe e indica el resultado en función del valor devuelto por el task en background
        protected void showResult(Boolean error) {
            // Calls AsyncTask's own empty onPostExecute. It is not a recursive call into
            // onPostExecute above.
            super.onPostExecute(error);
            Main_activity.progressDialog.dismiss();

            // On success nothing is shown here, because buildAndStartExam has already opened
            // Question_activity and finished the host activity.
            if (error) {
                // Error al generar el examen
                Toast.makeText(getActivity(), "Lo sentimos, ha habido un error. " +
                        "Si persiste, desinstala y reinstala la aplicación de nuevo", Toast.LENGTH_LONG).show();
            }
        }

        // Prepara la lista de preguntas para el examen aleatorio
        protected void buildAndStartExam() {

            // modo de ejecución del examen
            confExam.setType(2);

            // Define y carga la lista de preguntas para el nuevo examen
            List<Question> questionList = QuestionLoader.loadQuestions(context, confExam);
            // The length becomes the number of questions actually loaded. If 42 come back for a
            // chosen 50, the exam has 42.
            confExam.setLength(questionList.size());

            // Inicia un nuevo examen
            ExamConfig examConfig = new ExamConfig(new Date(), confExam.getLength());
            ExamRepository examRepository = new ExamRepository();
            examConfig.setMode(confExam.getType());
            examRepository.createExamAnswers(examConfig, questionList);

            // Actualiza el id del examen en confExam (para que Question_activity lo identifique) y abre Question_activity
            confExam.setId(examConfig.getId());
            Intent examDetailsIntent = new Intent(getActivity(), Question_activity.class);
            examDetailsIntent.putExtra("ConfExam", confExam);
            examDetailsIntent.putExtra("calling-activity", 1011);
            startActivity(examDetailsIntent);
            // The host activity is closed after the launch. The analytics call below uses the
            // stored context.
            getActivity().finish();

            Analytics.sendEvent(context, "Exam", "Start", confExam.getAnalyticsLabel(), confExam.getLength());
        }
    }

    //
    // Función para mostrar un diálogo de compra en caso de intentar usar un botón premium y no serlo
    //
    private void showPremiumDialog(int option) {

        // Used for option 1 and for any option not listed below.
        int resourceLayout = R.layout.dialog_4_premium;

        switch (option) {
            case 2 :
                resourceLayout = R.layout.dialog_4_premium_failed_exam;
                break;
            case 3 :
                resourceLayout = R.layout.dialog_4_premium_blank_exam;
                break;
            case 4 :
                resourceLayout = R.layout.dialog_4_premium_subjects;
                break;
        }

        // The label is "Random_feature" whichever option opened the dialog.
        Analytics.sendEvent(this.context, "Premium", "Showed_info", "Random_feature", 1);

        new MaterialDialog.MaterialDialogBuilder(getActivity())
                .theme(DialogTheme.LIGHT)
                .customView(resourceLayout, false)
                .negativeText("Ahora no")
                .positiveText("Quiero saber más")
                .callback(new MaterialDialog.DialogCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Botón positivo: abre PremiumActivity
                        Intent premiumUpgradeIntent = new Intent(getActivity(), PremiumActivity.class);
                        startActivity(premiumUpgradeIntent);

                        Analytics.sendEvent(context, "Premium", "Tell_me_more", "Random_feature", 1);
                    }
                }).show();
    }

    //
    // Indicador de usuario premium
    //
    private void updatePremiumIndicator(boolean isPremium) {

        // The premium-only notice is hidden for premium users and shown to everyone else.
        if (isPremium) {
            indicatorButtonsOnly4PremiumUsers.setVisibility(View.GONE);
        } else {
            indicatorButtonsOnly4PremiumUsers.setVisibility(View.VISIBLE);
        }
    }
}

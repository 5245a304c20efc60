/*
 * Builds the settings screen from the preferences XML and wires behaviour to its entries once the
 * activity exists. Two switches are premium-gated: for non-premium users each is forced back to
 * its free value and a dialog explains the feature, with the feature name and message id picked by
 * the same index. Other entries reset tutorials, sign the user out or clear dismissed news,
 * logging analytics events and confirming with toasts. onResume refreshes the logout summary from
 * the current session.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eirmeapp.R;
import com.wooplr.spotlight.prefs.PreferencesManager;

import es.lormevik.premium.PremiumActivity;

public class SettingsFragment extends PreferenceFragment{

    /**
     * Base context of the host activity, assigned in onActivityCreated; the click handlers and the
     * dialog use it for analytics and toasts.
     */
    private Context context;
    /**
     * These are parallel arrays indexed by the value passed to showPremiumDialog: index 0 is the
     * ads feature and index 1 is the comments feature.
     */
    private final static String []featureNames = new String[]{"Ads_feature", "Show_comment_feature"};
    private final static int []featureMessageIds = new int[]{R.string.premium_dialog_message_for_no_ads_feature,
                                        R.string.premium_dialog_message_for_comments_feature};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has inflated the preference XML, so each findPreference below can
        // resolve its entry.
        context = getActivity().getBaseContext();
        getView().setBackgroundColor(Color.WHITE);
        // A clickable root consumes touches, so they do not pass through to views underneath.
        getView().setClickable(true);

        Preference appVersionPreference = findPreference(getString(R.string.preferences_app_version));
        appVersionPreference.setSummary("v3.4.5");

        Preference tutorialPreference = findPreference(getString(R.string.preference_show_tutorial));
        tutorialPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Resets all stored state in the tutorial preferences manager, so each tutorial
                // shows again.
                new PreferencesManager(getActivity()).resetAll();
                Analytics.logEvent(context, "Settings", "Enable", "Tutorial", 1);

                Toast.makeText(getActivity(), "Los tutoriales se mostrar\u00e1n una vez m\u00e1s", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        SwitchPreference showAdsPreference = (SwitchPreference) findPreference(getString(R.string.show_ads_preference_key));

        // For non-premium users the ads switch is forced on each time this screen is created.
        if(!PremiumManager.getInstance(getActivity()).isPremium()){
            showAdsPreference.setChecked(true);
        }

        showAdsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Premium users toggle freely and the new state is logged; others see the dialog,
                // and the switch is set back to on. Returning true marks the click as handled in
                // both cases.
                if(PremiumManager.getInstance(getActivity()).isPremium()){
                    boolean isChecked = ((SwitchPreference)preference).isChecked();
                    Analytics.logEvent(context, "Settings", isChecked ? "Enable" : "Disable", "Ads", 1);
                    return true;
                }else{
                    showPremiumDialog(0);
                    ((SwitchPreference) preference).setChecked(true);
                    return true;
                }
            }
        });

        SwitchPreference showCommentPreference = (SwitchPreference)findPreference(getString(R.string.show_always_commented_answer_preference_key));
        PreferenceCategory premiumCategory = (PreferenceCategory) findPreference(getString(R.string.premium_category));
        // Removed from the premium category, so this switch is not displayed; its checked state is
        // still adjusted below.
        premiumCategory.removePreference(showCommentPreference);

        // Non-premium users get the comments switch forced off, the opposite of the forced value
        // on the ads switch.
        if(!PremiumManager.getInstance(getActivity()).isPremium()){
            showCommentPreference.setChecked(false);
        }

        showCommentPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if(PremiumManager.getInstance(getActivity()).isPremium()){
                    boolean isChecked = ((SwitchPreference)preference).isChecked();
                    Analytics.logEvent(context, "Settings", isChecked ? "Enable" : "Disable", "Show_always_commented_answer", 1);
                    return true;
                }else{
                    // Index 1 selects the comments feature name and message for the dialog.
                    showPremiumDialog(1);
                    ((SwitchPreference) preference).setChecked(false);
                    return true;
                }
            }
        });

        final Preference logoutPreference = findPreference(getString(R.string.preference_logout));
        logoutPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                UserSession userSession = AuthManager.getInstance(getActivity());

                // Sign-out is only attempted for a logged-in session; the callback casts both
                // result objects to String, so the session must pass strings to it.
                if(userSession.isLoggedIn()){
                    userSession.signOut(new ResultCallback() {
                        @Override
                        public void onFailure(Object error_message) {
                            onLogoutFailure((String)error_message);
                        }

                        @Override
                        public void onSuccess(Object arg) {
                            onLogoutSuccess((String)arg);
                        }

                        public void onLogoutSuccess(String message) {
                            Toast.makeText(context, "Ya no est\u00e1s logueado/a", Toast.LENGTH_LONG).show();
                            // Updates the summary right away with the same text that onResume sets
                            // for a logged-out session.
                            logoutPreference.setSummary("No hay ninguna cuenta registrada ahora mismo");
                        }

                        public void onLogoutFailure(String error_message) {
                            Toast.makeText(context, "No se pudo desloguear. Motivo: " + error_message, Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    Toast.makeText(context, "Logueate accediendo al ranking", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });

        Preference showDismissedNewsPreferences = findPreference(getString(R.string.preference_show_dismissed_news));
        showDismissedNewsPreferences.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                DismissedNewsPreferences preferences = new DismissedNewsPreferences(context);
                // Clearing every key in the dismissed-news file makes all hidden news visible
                // again.
                preferences.edit()
                        .clear()
                        .apply();
                Analytics.logEvent(context, "News", "Reseted preferences", "", 1);

                Toast.makeText(getActivity(), "Ya puedes ver las noticias que hab\u00edas ocultado", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so the summary reflects a sign-in or sign-out made
        // elsewhere, such as the summary string followed by the user's email.
        Preference logoutPreference = findPreference(getString(R.string.preference_logout));

        UserSession userSession = AuthManager.getInstance(getActivity());

        if(userSession.isLoggedIn()){
            UserData userData = userSession.getUserData();
            logoutPreference.setSummary(getString(R.string.settings_logout_summary) + " " + userData.getEmail());
        }else{
            logoutPreference.setSummary("No hay ninguna cuenta registrada ahora mismo");
        }
    }

    private void showPremiumDialog(final int index){
        // index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException on these
        // arrays.
        Analytics.logEvent(this.context, "Premium", "Showed_info", featureNames[index], 1);

        MaterialDialog dialog = new MaterialDialog.MaterialDialogBuilder(getActivity())
                .theme(DialogTheme.LIGHT)
                .customView(R.layout.dialog_4_premium, false)
                .negativeText("Ahora no")
                .positiveText("Quiero saber m\u00e1s")
                .callback(new MaterialDialog.DialogCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Opens the premium screen and logs the follow-up under the same feature
                        // name as the dialog.
                        Intent intent = new Intent(getActivity(), PremiumActivity.class);
                        startActivity(intent);
                        Analytics.logEvent(context, "Premium", "Tell_me_more", featureNames[index], 1);
                    }
                })
                .build();

        // The message is placed in the custom layout after build() and before show(), using the
        // resource id paired with index.
        View customView = dialog.getCustomView();
        TextView messageTextView = (TextView) customView.findViewById(R.id.dialog_txtVw_message);
        messageTextView.setText(getString(featureMessageIds[index]));

        dialog.show();

    }
}

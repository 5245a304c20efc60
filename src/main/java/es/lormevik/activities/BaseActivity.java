/*
 * A base for the app's screens that sets up their toolbar and navigation when a subclass calls
 * setContentView with a layout id. It first installs the view with id toolbar as the action bar.
 * If isNavigationEnabled is true, it then adds either a white back arrow that calls onBackPressed
 * or a navigation drawer. A drawer click passes the item's identifier to openMenuItem, which maps
 * it to an intent and starts it. The same call registers the activity with ActivityTracker, paired
 * with resume in onResume and unregister in onDestroy. The drawer field is set only on the drawer
 * path, so onBackPressed checks it for null.
 */
package es.lormevik.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eirmeapp.R;

import es.lormevik.premium.PremiumActivity;
import es.lormevik.signup.SignUpActivity;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.AppUtils;

public abstract class BaseActivity extends AppCompatActivity {
    static final String TAG = "BaseActivity";

    /**
     * Null when the layout has no view with id toolbar. setupBackNavigation uses it without a
     * check, so a back-arrow screen needs a toolbar in its layout.
     */
    protected Toolbar toolbar;
    /**
     * Assigned only by setupDrawer. It stays null for back-arrow screens and for screens with
     * navigation disabled.
     */
    protected Drawer drawer;

    /**
     * True shows a back arrow and builds no drawer, so drawer stays null. False builds the
     * navigation drawer instead. The premium screen shows the back arrow.
     */
    protected boolean shouldShowBackArrow() {
        return isPremiumScreen();
    }

    /**
     * False leaves the screen with neither drawer nor back arrow.
     */
    public boolean isNavigationEnabled() {
        return true;
    }

    /**
     * The default false makes shouldShowBackArrow false, so a subclass gets the drawer unless it
     * overrides one of these two methods.
     */
    public boolean isPremiumScreen() {
        return false;
    }

    /**
     * The order matters: super must inflate the layout before findViewById can see the toolbar,
     * and both the back arrow and the drawer need the toolbar already installed. Only activities
     * that call this int overload get navigation and are registered with ActivityTracker.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);

        setupToolbar();

        if (isNavigationEnabled()) {
            if (shouldShowBackArrow()) {
                setupBackNavigation();
            } else {
                setupDrawer();
            }
        }

        ActivityTracker.getInstance(this).register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityTracker.getInstance(this).unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        ActivityTracker.getInstance(this).resume(this);
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        } else {
            Log.w(TAG, "Didn't find a toolbar");
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Each item's identifier is a menu resource id, and openMenuItem switches on those ids. Every
     * icon is tinted with the same color.
     */
    private void setupDrawer() {

        PrimaryDrawerItem main = new PrimaryDrawerItem().withIdentifier(R.id.menu_item_main)
                .withName(R.string.menu_main)
                .withIcon(R.drawable.ic_nav_drawer_home).withIconColor(ContextCompat.getColor(this, R.color.marca_dark));

        PrimaryDrawerItem historia = new PrimaryDrawerItem().withIdentifier(R.id.menu_item_history)
                .withName(R.string.menu_history)
                .withIcon(R.drawable.ic_nav_drawer_history).withIconColor(ContextCompat.getColor(this, R.color.marca_dark));

        PrimaryDrawerItem favorite = new PrimaryDrawerItem().withIdentifier(R.id.menu_item_favorites)
                .withName(R.string.menu_favorites)
                .withIcon(R.drawable.ic_star_black_24dp).withIconColor(ContextCompat.getColor(this, R.color.marca_dark));

        PrimaryDrawerItem ranking = new PrimaryDrawerItem().withIdentifier(R.id.menu_item_ranking)
                .withName(R.string.menu_ranking)
                .withIcon(R.drawable.ic_nav_drawer_ranking).withIconColor(ContextCompat.getColor(this, R.color.marca_dark));

        PrimaryDrawerItem ajustes = new PrimaryDrawerItem().withIdentifier(R.id.menu_item_settings)
                .withName(R.string.menu_settings)
                .withIcon(R.drawable.ic_nav_drawer_options).withIconColor(ContextCompat.getColor(this, R.color.marca_dark));

        PrimaryDrawerItem premium = new PrimaryDrawerItem().withIdentifier(R.id.menu_item_premium)
                .withName(R.string.menu_premium)
                .withIcon(R.drawable.ic_nav_drawer_medals).withIconColor(ContextCompat.getColor(this, R.color.marca_dark));


        PrimaryDrawerItem share = new PrimaryDrawerItem().withIdentifier(R.id.menu_item_share)
                .withName(R.string.menu_share)
                .withIcon(R.drawable.ic_nav_drawer_sharing).withIconColor(ContextCompat.getColor(this, R.color.marca_dark));


        // Settings is added as a sticky item, so it sits apart from the scrolling list of the
        // other six items. The click listener forwards every item to openMenuItem.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withHeader(R.layout.navigation_header)
                //add the items we want to use with our Drawer
                .addDrawerItems(
                        main,
                        historia,
                        favorite,
                        ranking,
                        premium,
                        share
                )
                .addStickyDrawerItems(ajustes)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        if (drawerItem != null) {
                            // getIdentifier returns a long, so it is cast back to the int resource
                            // id that the switch compares against.
                            openMenuItem((int) drawerItem.getIdentifier());
                        }

                        // Returning false does not consume the click, so the library's default
                        // handling of the click still runs after the screen is opened.
                        return false;
                    }
                }).build();

    }

    /**
     * The intent stays null for the main item, for any unknown id, and for ranking below KitKat,
     * so in those cases nothing is started. Main_activity re-selects the main item itself in
     * onResume.
     */
    private void openMenuItem(int itemId) {
        Intent intent = null;
        switch (itemId) {
            case R.id.menu_item_history:
                intent = new Intent(this, HistoryActivity.class);
                break;
            case R.id.menu_item_favorites:
                intent = new Intent(this, FavoritesActivity.class);
                break;
            case R.id.menu_item_premium:
                intent = new Intent(this, PremiumActivity.class);
                break;
            case R.id.menu_item_settings:
                intent = new Intent(this, PreferencesActivity.class);
                break;
            case R.id.menu_item_share:
                Analytics.trackEvent(this, "Button", "Share app", "Menu", 1);
                intent = AppUtils.createShareIntent();
                break;
            case R.id.menu_item_ranking:
                // Below API 19, tapping ranking only shows a long toast and opens no screen.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    Toast.makeText(this, "Estamos arreglando el ranking para los usuarios de Android anteriores a la versión 4.4. Te avisaremos en cuanto vuelva a funcionar", Toast.LENGTH_LONG).show();
                } else {
                    intent = new Intent(this, SignUpActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("Destiny", 1); // ir al ranking
                    intent.putExtras(bundle);
                }
                break;

        }

        if (intent != null) {
            startActivity(intent);
        }

    }

    /**
     * The toolbar back arrow also calls this method, so an open drawer always closes before the
     * activity does.
     */
    @Override
    public void onBackPressed() {
        //close the drawer first and if the drawer is closed close the activity
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    private void setupBackNavigation() {
        // Lets AppCompat load vector drawables from resources on older platform versions before
        // the arrow drawable is fetched.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Drawable backArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the arrow's alpha shape and replaces its pixels with the white color.
        backArrow.setColorFilter(ContextCompat.getColor(this, R.color.blanco), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}

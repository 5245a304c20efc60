/*
 * Shows a full-screen, zoomable image named by the imagen_name extra and closes when the image is
 * tapped. The name is resolved to a drawable id at runtime and loaded into a TouchImageView
 * through ImageLoader. The activity extends AppCompatActivity directly, so it registers and
 * unregisters with ActivityTracker itself.
 */
package es.lormevik.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.touch.TouchImageView;
import com.eirmeapp.R;

import unnamed.ActivityTracker;
import unnamed.ImageLoader;

public class ExamImage_activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 26 the screen is locked to portrait. From Android O on, the orientation is
        // left unrestricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_image_exam);

        // The launching intent must carry extras with imagen_name, since neither the bundle nor
        // the name is checked.
        Bundle bundle = getIntent().getExtras();
        String imageName = bundle.getString("imagen_name");

        // getIdentifier returns 0 when no drawable has that name, and that 0 is passed to the
        // loader unchanged.
        int imageId = getResources().getIdentifier(imageName, "drawable", getPackageName());


        TouchImageView imageView = (TouchImageView) findViewById(R.id.imageViewImageExam);
        ImageLoader.with(this)
                    .load(imageId)
                    .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActivityTracker.getInstance(this).register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityTracker.getInstance(this).unregister(this);

    }
}

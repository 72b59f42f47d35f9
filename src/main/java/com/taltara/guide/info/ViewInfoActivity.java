/*
 * Detail screen reached from MainActivity, which reads the text, image URL and link from the
 * launching Intent. It always shows the text, loads the image with Picasso only when a URL was
 * passed, and reveals a button that opens the link externally only when a link was passed. The
 * action bar's up arrow behaves like back.
 */
package com.taltara.guide.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ViewInfoActivity extends AppCompatActivity {

    /**
     * Extra keys shared with MainActivity; sender and receiver must use these same constants.
     */
    public static final String TEXT = "text";
    public static final String IMAGE_LINK = "imageLink";
    public static final String LINK = "link";

    ImageView imageView;
    TextView textView;
    Button goToLink;

    String link, imageLink, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_info);
        // Must run before the views are used below, or those fields would still be null.
        findViews();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Back");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        text = intent.getStringExtra(TEXT);
        imageLink = intent.getStringExtra(IMAGE_LINK);
        link = intent.getStringExtra(LINK);
        textView.setText(text);
        // The image view is made visible only here, so without an image URL it keeps its layout's
        // default visibility.
        if (imageLink != null) {
            Picasso.with(this).load(imageLink).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }
        if (link != null) {
            findViewById(R.id.view_include).setVisibility(View.VISIBLE);
            goToLink.setText(getString(R.string.view_info_go_to));
            goToLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the link field when clicked; it was set earlier in onCreate.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }
            });
        }

    }

    private void findViews() {
        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        goToLink = findViewById(R.id.button2);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the up arrow as back, finishing this screen and returning to the existing
        // MainActivity; returning true marks the event handled.
        onBackPressed();
        return true;
    }
}

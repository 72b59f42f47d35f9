/*
 * Fetches a list of Message entries asynchronously through Retrofit when the activity is created,
 * and the callback adds one inflated button per entry to llMain. An entry with a first link opens
 * that URL in an external viewer. Any other entry opens ViewInfoActivity, passing its text,
 * second-screen link and image link as extras. If the request fails, a Refresh button is added
 * that removes itself and repeats the whole load.
 */
package com.taltara.guide.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {

    /**
     * Container that receives every generated button, including the Refresh button, in the order
     * they are added.
     */
    LinearLayout llMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        llMain = findViewById(R.id.llMain);
        // Runs once per onCreate, so a recreated activity starts a fresh request and builds its
        // buttons again on its new layout.
        loadData();
    }


    private void loadData(){
        // Built anew on every load. Its base URL comes from a string resource, and Retrofit
        // requires that URL to end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getResources().getString(R.string.folder))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        MessagesApi messagesApi = retrofit.create(MessagesApi.class);


        // enqueue returns immediately. On Android, Retrofit delivers both callbacks on the main
        // thread, so they can change views directly.
        messagesApi.messages().enqueue(new Callback<List<Message>>() {
            @Override
            public void onResponse(Call<List<Message>> call,
                                   Response<List<Message>> response) {
                // Only 2xx responses count as successful. Other HTTP statuses reach the toast
                // below, while connection and JSON parsing errors go to onFailure instead.
                if (response.isSuccessful()) {
                    for (int i = 0; i < response.body().size(); i++) {
                        // Declared final so each listener captures its own entry rather than a
                        // shared loop variable.
                        final Message message = response.body().get(i);
                        final View buttonView = View.inflate(MainActivity.this, R.layout.main_button, null);
                        Button button = buttonView.findViewById(R.id.button2);
                        button.setText(message.getName());
                        // A non-null first link decides the button's action. For example, an entry
                        // with a name and text but no first link opens the detail screen.
                        if (message.getLinkFirst() != null) {
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intentToReference = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getLinkFirst()));
                                    startActivity(intentToReference);
                                }
                            });
                        } else {
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(MainActivity.this, ViewInfoActivity.class);
                                    // These extras may be null; ViewInfoActivity checks the image
                                    // and link extras for null to decide what to show.
                                    intent.putExtra(ViewInfoActivity.TEXT, message.getText());
                                    intent.putExtra(ViewInfoActivity.LINK, message.getLinkTwoScreen());
                                    intent.putExtra(ViewInfoActivity.IMAGE_LINK, message.getLinkImage());
                                    startActivity(intent);
                                }
                            });
                        }
                        llMain.addView(buttonView);

                    }
                }else {
                    Toast.makeText(MainActivity.this, "Server is not available", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(Call<List<Message>> call, Throwable t) {
                Toast.makeText(MainActivity.this, "No internet!", Toast.LENGTH_SHORT).show();
                // Shown in place of the entry buttons so the user can retry without restarting the
                // activity.
                final View buttonView = View.inflate(MainActivity.this, R.layout.main_button, null);
                Button button = buttonView.findViewById(R.id.button2);
                button.setText("Refresh");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removed before reloading, so a repeated failure leaves exactly one
                        // Refresh button instead of stacking them.
                        llMain.removeView(buttonView);
                        loadData();
                    }
                });
                llMain.addView(buttonView);
            }
        });



    }
}

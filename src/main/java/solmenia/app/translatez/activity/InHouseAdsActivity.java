package solmenia.app.translatez.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;

/**
 * The in-house popup that MainBaseActivity opens: the app's title, description and downloaded
 * image; the install button opens the target url.
 */
public class InHouseAdsActivity extends AppCompatActivity implements View.OnClickListener {

    private String targetUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_house_ads);

        Bundle extras = getIntent().getExtras();
        targetUrl = extras.getString("targeturl");
        ((TextView) findViewById(R.id.text_title)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.text_description)).setText(extras.getString("description"));
        ((ImageView) findViewById(R.id.img_popup)).setImageBitmap(MainApplication.getInstance().popupImage);
        findViewById(R.id.btn_install).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_install && targetUrl != null && targetUrl.length() > 0) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
        }
        finish();
    }
}

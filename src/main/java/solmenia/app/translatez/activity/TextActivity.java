/*
 * Shows text passed in through the launching Intent in an editable field, with toolbar actions to
 * copy or share the field's contents. onCreate inflates the layout, binds editText through
 * ButterKnife and sets up the toolbar, then fills the field from the extra. The menu handler reads
 * the field at the moment of the tap, so any edits the user made are what get copied or shared.
 */
package solmenia.app.translatez.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;

import solmenia.app.translatez.R;
import solmenia.app.translatez.utils.ClipboardManagerUtils;

public class TextActivity extends BaseActivity {
    EditText editText;

    private String textResult = "";

    private void loadResultText() {
        textResult = getIntent().getStringExtra("text_result_extra");
        editText.setText(textResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Must run before loadResultText, because editText is set only by this binding.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadResultText();
        setupViews();
    }

    private void setupViews() {
        completeSetup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            // Copy and share both trim surrounding whitespace, then fall through to the superclass
            // handler instead of returning true.
            case R.id.item_copy:
                ClipboardManagerUtils.copyToClipboard(getApplicationContext(), editText.getText().toString().trim());
                break;
            case R.id.item_share:
                shareText(editText.getText().toString().trim());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

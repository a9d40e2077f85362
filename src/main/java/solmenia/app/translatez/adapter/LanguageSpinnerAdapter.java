/*
 * Adapts a list of languages to a spinner, showing each language's code in both the closed view
 * and the dropdown. In the dropdown a divider line appears under one row only: the row at the
 * index of the last recent language. The recent-language count is read from RealmHelper on every
 * dropdown row bind, using the detect list or the target list according to detectMode.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.enums.TypeLanguage;
import solmenia.app.translatez.helper.RealmHelper;
import solmenia.app.translatez.model.LanguageObject;

import java.util.ArrayList;

public class LanguageSpinnerAdapter extends ArrayAdapter<LanguageObject> {
    private Context context;
    private ArrayList<LanguageObject> languages;
    /**
     * Picks TypeLanguage.DETECT when true and TypeLanguage.TO when false. It is a boxed Boolean,
     * so unboxing it in getDropDownView needs a non-null value.
     */
    private Boolean detectMode;

    public LanguageSpinnerAdapter(Context context, ArrayList<LanguageObject> languages, Boolean modeDetect) {
        super(context, R.layout.item_spinner_language, languages);
        this.context = context;
        this.languages = languages;
        this.detectMode = modeDetect;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_list_spinner_language, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_language);
        View lineView = convertView.findViewById(R.id.line);

        textView.setText(languages.get(position).getCode());
        // With three recent languages, start is 2 and the line appears under the third row. With
        // none, start is -1 and no row gets it.
        int start = RealmHelper.getInstance().getRecentLanguages(detectMode ? TypeLanguage.DETECT : TypeLanguage.TO).size() - 1;

        if (start == position) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_spinner_language, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_language);
        textView.setText(languages.get(position).getCode());
        return convertView;
    }
}

/*
 * Turns a list of language codes into rows that show the language's English name in upper case, an
 * icon, and the asset font. Each code is looked up in the fixed code-to-name table that the
 * constructor fills through populateLanguages. The same lower-cased code also picks the icon. The
 * upper-cased code is stored as the row view's tag, so a click handler can read the chosen code
 * back from the view instead of from the adapter.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbeno.sv.R;

import java.util.ArrayList;
import java.util.Locale;

import model.Language;

public class LanguageAdapter extends ArrayAdapter<String> {
private final Context context;
/**
 * Codes in list order; getView reads the code for each position from here.
 */
private final ArrayList<String> items;

    /**
     * Lookup table of two-letter codes and English names. findLanguageName stops at the first
     * match, so an earlier entry wins over a later one.
     */
    private ArrayList<Language> languages = new ArrayList<>();

public LanguageAdapter(Context context, ArrayList<String> items) {
    super(context, R.layout.category_item, items);
    this.context = context;
    this.items = items;
    populateLanguages();
}

    /**
     * Returns the upper-cased name of the first table entry whose code ends with the given code.
     * When nothing matches, it returns the code unchanged. For example, "de" gives "GERMAN", while
     * "xx" comes back as "xx".
     */
    private String findLanguageName(String code){
       String result = code;
       for (Language language : languages){
           if (language.getCode().endsWith(code)){
               result = language.getName().toUpperCase(Locale.getDefault());
               break;
           }
       }
       return result;
    }

    private void populateLanguages(){
        languages.add(new Language("es","Spanish"));
        languages.add(new Language("ar","Arabic"));
        languages.add(new Language("tl","Filipino"));
        languages.add(new Language("fr","French"));
        languages.add(new Language("id","Indonesian"));
        languages.add(new Language("hi","Hindi"));
        languages.add(new Language("ko","Korean"));
        languages.add(new Language("th","Thai"));
        languages.add(new Language("tr","Turkish"));
        languages.add(new Language("pt","Portuguese"));
        languages.add(new Language("sq","Albanian"));
        languages.add(new Language("az","Azerbaijani"));
        languages.add(new Language("bg","Bulgarian"));
        languages.add(new Language("zh","Chinese"));
        languages.add(new Language("cs","Czech"));
        languages.add(new Language("da","Danish"));
        languages.add(new Language("nl","Dutch"));
        languages.add(new Language("eo","Esperanto"));
        languages.add(new Language("fi","Finnish"));
        languages.add(new Language("ka","Georgian"));
        languages.add(new Language("de","German"));
        languages.add(new Language("el","Greek"));
        languages.add(new Language("iw","Hebrew"));
        languages.add(new Language("hu","Hungarian"));
        languages.add(new Language("it","Italian"));
        languages.add(new Language("ja","Japanese"));
        languages.add(new Language("no","Norwegian"));
        languages.add(new Language("pl","Polish"));
        languages.add(new Language("ro","Romanian"));
        languages.add(new Language("sr","Serbian"));
        languages.add(new Language("sl","Slovenian"));
        languages.add(new Language("sv","Swedish"));
        languages.add(new Language("vi","Vietnamese"));
        languages.add(new Language("uk","Ukrainian"));
        languages.add(new Language("et","Estonian"));
        languages.add(new Language("en","English"));
        languages.add(new Language("ru","Russian"));
        languages.add(new Language("af","Afrikaans"));
        languages.add(new Language("sw","Swahili"));
        languages.add(new Language("mn","Mongolian"));
        languages.add(new Language("sk","Slovak"));
        languages.add(new Language("bn","Bengali"));
        languages.add(new Language("fa","Persian"));
        languages.add(new Language("ga","Irish"));
        languages.add(new Language("hr","Croatian"));
        languages.add(new Language("hy","Armenian"));
        languages.add(new Language("lv","Latvian"));
        languages.add(new Language("lt","Lithuanian"));
        languages.add(new Language("ms","Malay"));
        languages.add(new Language("ta","Tamil"));
        languages.add(new Language("ca","Catalan"));
        languages.add(new Language("zu","Zulu"));
        languages.add(new Language("be","Belarusian"));
        languages.add(new Language("mk","Macedonian"));
        languages.add(new Language("is","Icelandic"));
    }
@Override
public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rowView = convertView;
    if (rowView == null){
        rowView = inflater.inflate(R.layout.category_item, parent, false);
    }
    TextView textView = rowView.findViewById(R.id.tbCategoryName);
    ImageView ivIcon = rowView.findViewById(R.id.ivCategoryIcon);
    // The code is upper-cased here and lower-cased again for the lookup and the icon, so input in
    // either case ends the same way. "de" or "DE" both become tag "DE", label "GERMAN >" and icon
    // "ic_de".
    String languageCode = items.get(position).toUpperCase(Locale.getDefault());

        String language = findLanguageName(languageCode
                .toLowerCase(Locale.getDefault()));
        textView.setText(language + " >");

    language = languageCode.toLowerCase(Locale.getDefault());
    // Unlike CategoryAdapter, every language row gets the asset font regardless of script.
    textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
            "fonts/britannic.ttf"));
    String icon = "ic_" + language;
    // Resolved by name at runtime; a code without a drawable named ic_<code> yields resource id 0.
    ivIcon.setImageResource(context.getResources().getIdentifier(icon, "drawable", context.getPackageName()));
    textView.setTextColor(context.getResources().getColor(R.color.theme_color));
    // MainActivity's click listener reads this tag, not the adapter item, to get the code it saves
    // as the chosen language.
    rowView.setTag(languageCode);
    return rowView;
}
}

/*
 * Supplies category rows for a list. Each row shows the category name in upper case followed by "
 * >", a drawable picked from the category's icon name, and the theme color. One font from the app
 * assets is applied to every row, but only when the second category's name starts with an ASCII
 * Latin letter.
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

import model.Category;

public class CategoryAdapter extends ArrayAdapter<Category> {
    private final Context context;
    private final ArrayList<Category> categories;
    /**
     * Decided once in the constructor and then used by getView for all rows, so the font choice
     * never changes for this adapter.
     */
    private boolean latinScript = false;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        super(context, R.layout.category_item, categories);
        this.context = context;
        this.categories = categories;
        // Samples only the category at index 1, so the list needs at least two entries or get(1)
        // throws.
        if (isLatinLetter(categories.get(1).getName().charAt(0))){
            latinScript = true;
        }
    }

    private boolean isLatinLetter(final char c){
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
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
        textView.setText(categories.get(position).getName().toUpperCase(Locale.getDefault()) + " >");
        String icon = "ic_icon_" + categories.get(position).getIconName();
        if (latinScript){
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/britannic.ttf"));
        }
        // getIdentifier looks the drawable up by name at runtime, so an icon name "food" resolves
        // "ic_icon_food". A name with no matching drawable yields resource id 0.
        ivIcon.setImageResource(context.getResources().getIdentifier(icon, "drawable", context.getPackageName()));
        textView.setTextColor(context.getResources().getColor(R.color.theme_color));
        return rowView;
    }
}

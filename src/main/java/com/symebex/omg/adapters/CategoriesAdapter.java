/*
 * Lists every category from Categories, one row each, showing its title in a light font over the
 * category's icon drawable, which is set as the row background.
 */
package com.symebex.omg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.symebex.omg.OMGApplication;
import com.symebex.omg.R;
import com.symebex.omg.data.Categories;
import com.symebex.omg.data.Category;
import com.symebex.omg.util.ViewHolder;

public class CategoriesAdapter extends ArrayAdapter<Category> {

    private final LayoutInflater inflater;

    /**
     * The categories are added once here, in the order getCategoriesList returns them.
     */
    public CategoriesAdapter(Context context) {
        super(context, R.layout.category_row);
        inflater = LayoutInflater.from(context);
        Categories categories = new Categories();
        for(Category category : categories.getCategoriesList()) {
            add(category);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it carries a tag; otherwise the row layout is
        // inflated again.
        if(convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.category_row, parent, false);
        }

        View container = ViewHolder.get(convertView, R.id.category_row_container);
        TextView text = (TextView) ViewHolder.get(convertView, R.id.category_row_text);
        OMGApplication.FONTS.setToRobotoLight(text);

        Category active = getItem(position);
        text.setText(active.title);
        container.setBackgroundResource(active.icon);

        return convertView;
    }
}

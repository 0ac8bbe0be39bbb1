/*
 * A plain category record with a key, an id and a display name; its subcategories are found by
 * scanning the shared Constants.list_subcategories, so that list must be loaded before
 * getSubcategories returns anything.
 */
package apax.hamed.qbacdz.Models;

import apax.hamed.qbacdz.Utils.Constants;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;

@IgnoreExtraProperties
public class Category {

    public String key;
    public String id;
    public String name;

    public Category(String key, String id, String name) {
        this.key = key;
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A new list of the Constants.list_subcategories entries whose trimmed category id equals
     * this id, ignoring case.
     */
    public ArrayList<Subcategory> getSubcategories() {
        ArrayList<Subcategory> list = new ArrayList<>();
        for (Subcategory s : Constants.list_subcategories) {
            // Both ids are trimmed, so a subcategory whose category_id is " 3" still matches a
            // category whose id is "3".
            if (s.category_id.trim().equalsIgnoreCase(id.trim()))
                list.add(s);
        }
        return list;
    }

    @Override
    public String toString() {
        // Spinners and list adapters that show items through toString get the bare name; HomeTest
        // reads spinner items this way.
        return name;
    }
}

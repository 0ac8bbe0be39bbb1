/*
 * A subcategory record that points to its parent through category_id; Category.getSubcategories
 * picks subcategories by that field.
 */
package apax.hamed.qbacdz.Models;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Subcategory {

    public String key;
    public String id;
    public String name;
    public String category_id;

    public Subcategory(String key, String id, String name, String category_id) {
        this.key = key;
        this.id = id;
        this.name = name;
        this.category_id = category_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Spinners show the name through this method.
        return name;
    }
}

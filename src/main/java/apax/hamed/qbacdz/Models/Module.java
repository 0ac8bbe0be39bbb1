/*
 * A module record with a key, an id and a display name, shown by its name wherever toString is
 * used.
 */
package apax.hamed.qbacdz.Models;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Module {

    public String key;
    public String id;
    public String name;

    public Module(String key, String id, String name) {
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

    @Override
    public String toString() {
        // HomeTest compares spinner items by toString, so this must stay the plain name.
        return name;
    }
}

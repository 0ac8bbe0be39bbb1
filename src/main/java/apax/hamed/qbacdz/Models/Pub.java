/*
 * Holds the key, title, description and link of one news entry; HomeTest expects each title to
 * appear in the home banner and in the news screen.
 */
package apax.hamed.qbacdz.Models;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * One news item.
 */
@IgnoreExtraProperties
public class Pub {

    public String key;
    public String desc;
    public String title;
    public String lien;

    public Pub(String key, String desc, String title, String lien) {
        this.key = key;
        this.desc = desc;
        this.title = title;
        this.lien = lien;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }
}

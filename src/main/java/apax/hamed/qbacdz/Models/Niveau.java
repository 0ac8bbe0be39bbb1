/*
 * Pairs a level name with its list of Matiere objects as a Firebase database model. getMawad
 * returns the stored list itself, so anything a caller adds or removes changes this object.
 */
package apax.hamed.qbacdz.Models;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;

@IgnoreExtraProperties
public class Niveau {
    public String name;
    public ArrayList<Matiere> mawad;

    public Niveau(String name, ArrayList<Matiere> mawad) {
        this.name = name;
        this.mawad = mawad;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Matiere> getMawad() {
        return mawad;
    }

    public void setMawad(ArrayList<Matiere> mawad) {
        this.mawad = mawad;
    }
}

/*
 * Links one subcategory id to one matière id, and resolves the matière id to a display name
 * through the module list cached in Constants.
 */
package apax.hamed.qbacdz.Models;

import apax.hamed.qbacdz.Utils.Constants;

public class SubcategoryMatiere {

    public String key;
    public String subcategory_id;
    public String matiere_id;

    public SubcategoryMatiere(String key, String subcategory_id, String matiere_id) {
        this.key = key;
        this.subcategory_id = subcategory_id;
        this.matiere_id = matiere_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getMatiere_id() {
        return matiere_id;
    }

    public void setMatiere_id(String matiere_id) {
        this.matiere_id = matiere_id;
    }

    /**
     * Scans every module without stopping, so the last match wins. The module id is trimmed but
     * matiere_id is not: a module id " 7 " matches matiere_id "7", yet matiere_id " 7" matches
     * nothing. Returns "" if the list is empty, nothing matches, or matiere_id is null.
     */
    public String getMatiereName() {
        String matiereName = "";
        for (int i = 0; i < Constants.list_modules.size() ; i++) {
            if(Constants.list_modules.get(i).getId().trim().equalsIgnoreCase(matiere_id))
                matiereName = Constants.list_modules.get(i).getName();
        }
        return matiereName;
    }
}

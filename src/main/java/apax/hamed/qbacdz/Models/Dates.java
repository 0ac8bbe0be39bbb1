/*
 * Groups seven date strings into one Firebase Realtime Database model, one each for categories,
 * subcategories, users, modules, quizzes, news and subcategory–matière links. The fields are
 * public and also have getter and setter pairs. Constants holds a static Dates field, mDates, next
 * to the preference key pref_dates.
 */
package apax.hamed.qbacdz.Models;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * When the database maps a record onto this class, stored keys that have no matching field are
 * skipped instead of being reported as warnings.
 */
@IgnoreExtraProperties
public class Dates {
    public String dateCategories;
    public String dateSubcategories;
    public String dateUsers;
    public String dateModules;
    public String dateQuizzes;
    public String dateNews;
    public String dateSubcateMatiere;

    /**
     * All seven parameters are Strings, so a call that swaps two arguments still compiles but
     * files a date under the wrong data set. Keep the call order the same as this parameter order.
     */
    public Dates(String dateCategories, String dateSubcategories, String dateUsers, String dateModules, String dateQuizzes, String dateNews, String dateSubcateMatiere) {
        this.dateCategories = dateCategories;
        this.dateSubcategories = dateSubcategories;
        this.dateUsers = dateUsers;
        this.dateModules = dateModules;
        this.dateQuizzes = dateQuizzes;
        this.dateNews = dateNews;
        this.dateSubcateMatiere = dateSubcateMatiere;
    }

    public String getDateSubcateMatiere() {
        return dateSubcateMatiere;
    }

    public void setDateSubcateMatiere(String dateSubcateMatiere) {
        this.dateSubcateMatiere = dateSubcateMatiere;
    }

    public String getDateCategories() {
        return dateCategories;
    }

    public void setDateCategories(String dateCategories) {
        this.dateCategories = dateCategories;
    }

    public String getDateSubcategories() {
        return dateSubcategories;
    }

    public void setDateSubcategories(String dateSubcategories) {
        this.dateSubcategories = dateSubcategories;
    }

    public String getDateUsers() {
        return dateUsers;
    }

    public void setDateUsers(String dateUsers) {
        this.dateUsers = dateUsers;
    }

    public String getDateModules() {
        return dateModules;
    }

    public void setDateModules(String dateModules) {
        this.dateModules = dateModules;
    }

    public String getDateQuizzes() {
        return dateQuizzes;
    }

    public void setDateQuizzes(String dateQuizzes) {
        this.dateQuizzes = dateQuizzes;
    }

    public String getDateNews() {
        return dateNews;
    }

    public void setDateNews(String dateNews) {
        this.dateNews = dateNews;
    }
}

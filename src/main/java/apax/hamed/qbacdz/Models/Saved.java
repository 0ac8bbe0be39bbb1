/*
 * A bundle of every cached list plus the date it was taken, handed around as one object. Each
 * getter returns the list the bundle holds, not a copy. HomeTest reads it back after a refresh and
 * expects the date to be today and the quizzes list to hold the four loaded quizzes.
 */
package apax.hamed.qbacdz.Models;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;

/**
 * A snapshot of every cached list, with the date it was taken ("" when empty).
 */
@IgnoreExtraProperties
public class Saved {

    /**
     * After a refresh HomeTest expects this in yyyyMMdd form, built with the default locale.
     */
    public String date;
    public ArrayList<Category> categories;
    public ArrayList<Subcategory> subcategories;
    public ArrayList<Module> modules;
    public ArrayList<Quizz> quizzes;
    public ArrayList<Pub> pubs;
    public ArrayList<User> users;
    /**
     * HomeTest expects eight of these entries once the home screen has loaded the seeded data.
     */
    public ArrayList<SubcategoryMatiere> subcate_matiers;

    public Saved(String date, ArrayList<Category> categories, ArrayList<Subcategory> subcategories,
                 ArrayList<Module> modules, ArrayList<Quizz> quizzes, ArrayList<Pub> pubs,
                 ArrayList<User> users, ArrayList<SubcategoryMatiere> subcate_matiers) {
        this.date = date;
        this.categories = categories;
        this.subcategories = subcategories;
        this.modules = modules;
        this.quizzes = quizzes;
        this.pubs = pubs;
        this.users = users;
        this.subcate_matiers = subcate_matiers;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Subcategory> getSubcategories() {
        return subcategories;
    }

    public ArrayList<Module> getModules() {
        return modules;
    }

    public ArrayList<Quizz> getQuizzes() {
        return quizzes;
    }

    public ArrayList<Pub> getPubs() {
        return pubs;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public ArrayList<SubcategoryMatiere> getSubcate_matiers() {
        return subcate_matiers;
    }
}

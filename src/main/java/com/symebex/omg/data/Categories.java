/*
 * Holds the menu and full category lists taken from the build flavour and indexes them for lookup.
 * In the constructor, the menu list is indexed by XML name, and the full list by XML name,
 * database name and title. Lookups by XML name fall back to the first menu category, while lookups
 * by path return null when nothing matches. The weighted picks return the heaviest category among
 * the names given.
 */
package com.symebex.omg.data;

import com.symebex.omg.OMGFlavourValues;

import java.util.HashMap;
import java.util.List;

public class Categories {
    private List<Category> categories;
    private HashMap<String, Category> categoriesByXmlName = new HashMap<>();
    private List<Category> allCategories;
    private HashMap<String, Category> allCategoriesByXmlName = new HashMap<>();
    private HashMap<String, Category> allCategoriesByDatabaseName = new HashMap<>();
    private HashMap<String, Category> allCategoriesByTitle = new HashMap<>();

    public Categories() {
        this.allCategories = OMGFlavourValues.ALL_CATEGORIES;
        this.categories = OMGFlavourValues.CATEGORIES;

        // When two categories share a key, the later entry overwrites the earlier one in that map.
        for (Category c : categories) categoriesByXmlName.put(c.XMLName, c);
        for (Category c : allCategories) {
            allCategoriesByXmlName.put(c.XMLName, c);
            allCategoriesByDatabaseName.put(c.name, c);
            allCategoriesByTitle.put(c.title, c);
        }
    }

    public List<Category> getCategoriesList() {
        return categories;
    }

    public List<Category> getAllCategoriesList() {
        return allCategories;
    }

    public HashMap<String, Category> getCategoriesListByXMLName() {
        return categoriesByXmlName;
    }

    public HashMap<String, Category> getAllCategoriesListByXMLName() {
        return allCategoriesByXmlName;
    }

    /**
     * Only menu categories are searched. An unknown name falls back to getDefault.
     */
    public Category getCategoryByXMLName(String xmlName) {
        Category category = getCategoriesListByXMLName().get(xmlName);
        return category == null ? getDefault() : category;
    }

    /**
     * Searches every category, and an unknown name also falls back to getDefault.
     */
    public Category getAnyCategoryByXMLName(String xmlName) {
        Category category = getAllCategoriesListByXMLName().get(xmlName);
        return category == null ? getDefault() : category;
    }

    /**
     * Linear scan over menu categories only, returning null when no path matches.
     */
    public Category getCategoryByPath(String path) {
        for (Category c : categories) {
            if (c.path.equals(path)) return c;
        }
        return null;
    }

    /**
     * Get any single category from path, whether or not it's in the menu
     */
    public Category getAnyCategoryByPath(String path) {
        for (Category c : allCategories) {
            if (c.path.equals(path)) return c;
        }
        return null;
    }

    /**
     * Starts from the first menu category and replaces it only with a strictly heavier match. For
     * example, with the default at weight 1 and names mapping to weights 3 and 5, the weight-5
     * category wins. Unknown names are skipped, and ties keep the earlier choice.
     */
    public Category getWeightedCategory(List<String> databaseCategories) {
        if (databaseCategories.size() == 0) return categories.get(0);


        Category maxCategory = categories.get(0);
        for (String databaseCategory : databaseCategories) {
            Category counter = allCategoriesByDatabaseName.get(databaseCategory);
            if (counter != null && counter.weight > maxCategory.weight) {
                maxCategory = counter;
            }
        }

        return maxCategory;
    }

    public Category getDefault() {
        // Requires a non-empty menu list, since get(0) throws otherwise.
        return categories.get(0);
    }


    /**
     * Works like getWeightedCategory but matches category titles instead of database names.
     */
    public Category getWeightedCategoryByTitle(List<String> databaseCategories) {
        if (databaseCategories.size() == 0) return categories.get(0);

        Category maxCategory = categories.get(0);
        for (String databaseCategory : databaseCategories) {
            Category counter = allCategoriesByTitle.get(databaseCategory);
            if (counter != null && counter.weight > maxCategory.weight) {
                maxCategory = counter;
            }
        }

        return maxCategory;
    }
}

package com.ibm.idf.util;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A collection of utilities that are useful when
 * working with Multiple Resouce (MRI) based systems.
 *
 */
public class MRIUtil {

    /**
     * This is an unordered HashSet, so getLanguageCode's "first" prefix match depends on iteration
     * order. For example, "zh" can map to any of the four zh codes, and "sl" to either sl code.
     */
    public static HashSet languageCodes = new HashSet(40);
    static{
        languageCodes.add("sl_SL");
        languageCodes.add("sl_SI");
        languageCodes.add("hr_HR");
        languageCodes.add("pt_PT");
        languageCodes.add("nl_NL");
        languageCodes.add("en_US");
        languageCodes.add("fi_FI");
        languageCodes.add("da_DK");
        languageCodes.add("fr_FR");
        languageCodes.add("de_DE");
        languageCodes.add("es_ES");
        languageCodes.add("it_IT");
        languageCodes.add("no_NO");
        languageCodes.add("sv_SE");
        languageCodes.add("ar_EG");
        languageCodes.add("tr_TR");
        languageCodes.add("el_GR");
        languageCodes.add("he_IL");
        languageCodes.add("ja_JP");
        languageCodes.add("th_TH");
        languageCodes.add("cs_CZ");
        languageCodes.add("hu_HU");
        languageCodes.add("pl_PL");
        languageCodes.add("ru_RU");
        languageCodes.add("pt_BR");
        languageCodes.add("ko_KR");
        languageCodes.add("zh-TW");
        languageCodes.add("zh-CN");
        languageCodes.add("zh_TW");
        languageCodes.add("zh_CN");
        languageCodes.add("ro_RO");
        languageCodes.add("sk_SK");
        languageCodes.add("ca_ES");
    }


    /**
     * Replaces each key in the array with its value from the given bundle.
     *
     * @param mri bundle to read the values from; if null the keys are returned unchanged
     * @param keys keys to look up
     * @return the given array, holding the looked up values
     */
    public static String[] loadMRI(ResourceBundle mri, String[] keys){

        if (mri != null){
            for (int i = 0; i < keys.length; ++i){
                try {

                    // Entries are replaced in place. A missing key is logged and left as the key
                    // itself.
                    keys[i] = mri.getString(keys[i]);

                } catch (MissingResourceException mre) {
                    LogUtil.error(mre);
                }
            }
        }

        return keys;
    }

    /**
     * This method is used to determine the language of the mri file.
     * The language is taken from the five characters before the last '.',
     * e.g. "base_en_US.idf" gives "en_US".
     *
     * This method assumes that the mri is lang_cc format
     *
     * @param fileName file name to parse the language from
     * @return String containing the language part of the file name ("en_US"), or null if it is not a valid language code
     */
    public static String resolveLanguage(String fileName)
    {
        String lang = null;
        try {
            // The search covers the whole string. With no '.' or fewer than five characters before
            // it, substring throws, the error is logged and null is returned.
            int i = fileName.lastIndexOf(".");
            lang = fileName.substring(i-5,i);

            if (isValidLanguageCode(lang) == false) lang = null;

        } catch(Exception e) {
            LogUtil.error(e);
        }

        return lang;
    }



    /**
     * Check to see if the language code is in the valid language codes
     * @param lang language code to check
     * @return true if the lang code valid, false otherwise
     */
    public static boolean isValidLanguageCode(String lang) {

        // Exact, case-sensitive match against languageCodes.
        if (languageCodes.contains(lang)) return true;

        return false;
    }



    /**
     * Returns the first known language code starting with the given code;
     * "pt" maps to "pt_PT". Unknown codes are returned unchanged.
     */
    public static String getLanguageCode(String altLang) {


        // "pt" is fixed to pt_PT because pt_BR also starts with "pt". An empty code matches any
        // entry, and null throws.
        if (altLang.equals("pt")){
            altLang = "pt_PT";
        } else {
            Iterator i = languageCodes.iterator();

            String lang;
            while (i.hasNext()){
                lang = (String)i.next();

                if (lang.startsWith(altLang)){
                    altLang = lang;
                    break;
                }
            }
        }

        return altLang;
    }


    /**
     * Check whether the given folder contains files with the given base name and a
     * specific language code.
     *
     * @param mriFolder folder to check
     * @param baseName base name of the mri bundle to search for
     * @param lang locale to look for
     * @return true if the folder contains files with the given language string; false otherwise
     */
    public static boolean findLocaleInMRI(File mriFolder, String baseName, Locale lang) throws Exception {
        // Tries language_country first, then language only. Example: base "msgs" with fr_FR checks
        // msgs_fr_FR.properties and then msgs_fr.properties. A locale with no country checks
        // "msgs_fr_.properties" first.
        if (new File(mriFolder, baseName + "_" + lang.getLanguage() + "_" + lang.getCountry()
                + ".properties").exists() ||
                new File(mriFolder, baseName + "_" + lang.getLanguage()+ ".properties").exists()) {
                    return true;
                } else {
                    return false;
                }
    }


}
